/*
 * Page row for a unit price adjustment record, listing its review state, adjustment date, contract
 * and project, pricing figures and audit details; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
public class UnitPriceAdjustmentPageResp {

  @ApiModelProperty("单价调整表id")
  private Long id;

  @ApiModelProperty("状态 1：待审核，2：已审核")
  private Integer states;

  @ApiModelProperty("调价日期")
  private LocalDate adjustDate;

  @ApiModelProperty("合同号")
  private String contractNumber;

  @ApiModelProperty("工程名称")
  private String projectName;

  @ApiModelProperty("浮动比例（保留两位小数）")
  private BigDecimal slidingScales;

  /**
   * Two decimal places with zero excluded is only described in the annotation; nothing in this
   * class enforces either rule.
   */
  @ApiModelProperty("基准价 （保留两位小数 零除外）")
  private BigDecimal benchMarkPrice;

  @ApiModelProperty("审核时间")
  private LocalDateTime auditTime;

  @ApiModelProperty("备注")
  private String remark;

  @ApiModelProperty("创建日期")
  private LocalDate createDataDate;

  @ApiModelProperty("审核人")
  private String auditName;
}
