/*
 * Request item linking one dictionary feature to a task, with the quantity used per unit.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.PositiveOrZero;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(description = "任务与特性详情")
public class TaskFeaturesAddDto {
  @ApiModelProperty(value = "数据字典-特性ID", required = true)
  private Long featureId;

  /**
   * Bean validation rejects a null or negative quantity and accepts zero, whereas featureId is
   * marked required only in the API docs.
   */
  @ApiModelProperty(value = "每方数量", required = true)
  @NotNull
  @PositiveOrZero
  private BigDecimal quantityPerSquare;
}
