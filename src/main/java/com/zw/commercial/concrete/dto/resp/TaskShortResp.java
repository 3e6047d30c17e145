/*
 * Response DTO carrying a short summary of a task: its identifiers, project, customer, factory and
 * site names, concrete strength, and estimated and delivered volumes, described for the Swagger
 * API model; Lombok generates accessors, equals, hashCode, toString, a no-argument constructor and
 * an all-arguments constructor.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "任务摘要信息")
public class TaskShortResp {

  /**
   * The all-arguments constructor takes its parameters in field declaration order, so adding or
   * reordering fields changes its signature for every caller.
   */
  @ApiModelProperty("任务id")
  private Long taskId;

  @ApiModelProperty("任务单号")
  private String taskNumber;

  @ApiModelProperty("工程名称")
  private String projectName;

  @ApiModelProperty("客户名称")
  private String customerName;

  /**
   * 厂区
   */
  @ApiModelProperty("厂区名称")
  private String factoryName;

  @ApiModelProperty("工地名称")
  private String constructionSiteName;

  @ApiModelProperty("施工部位")
  private String constructionPart;

  @ApiModelProperty("混凝土强度id")
  private Long concreteStrengthId;

  @ApiModelProperty("混凝土强度")
  private String concreteStrength;

  @ApiModelProperty("预计方量")
  private String estimatedSquareVolume;

  @ApiModelProperty("交付量")
  private String deliveries;

  @ApiModelProperty("厂区塔楼数")
  private Integer towerNumber;
}
