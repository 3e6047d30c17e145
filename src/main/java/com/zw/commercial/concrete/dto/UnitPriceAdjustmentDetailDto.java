/*
 * Carries the detail of one unit price adjustment back to callers: the header fields plus its list
 * of unit price settings. Lombok @Data generates getters, setters, equals, hashCode and toString,
 * and the Swagger annotations only document each field for the API.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 单价调整查询详情返回dto
 */
@Data
public class UnitPriceAdjustmentDetailDto {
    @ApiModelProperty(value = "单价调整表id")
    private Long id;
    @ApiModelProperty(value = "调价日期")
    private LocalDate adjustDate;
    @ApiModelProperty(value = "合同号")
    private String contractNumber;
    @ApiModelProperty(value = "合同ID")
    private Long contractId;
    /**
     * BigDecimal keeps these ratio and price values as exact decimals, so no binary floating-point
     * rounding occurs.
     */
    @ApiModelProperty(value = "浮动比例（保留两位小数）")
    private BigDecimal slidingScales;
    @ApiModelProperty(value = "基准价 （保留两位小数 零除外）")
    private BigDecimal benchMarkPrice;
    @ApiModelProperty(value = "备注")
    private String remark;
    @ApiModelProperty(value = "状态 1：待审核，2：已审核")
    private Integer states;
    @ApiModelProperty(value = "审核时间")
    private LocalDateTime auditTime;
    @ApiModelProperty(value = "审核人")
    private String auditName;
    @ApiModelProperty(value = "最后修改时间")
    private LocalDateTime updateDataTime;
    /**
     * No list is assigned here, so this stays null until a caller sets it.
     */
    @ApiModelProperty(value = "单价调整-单价设定信息")
    private List<RegulateUnitPriceDto> adjustUnitPriceInfo;
}
