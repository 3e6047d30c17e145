/*
 * Carries the request body for creating or updating a contract's unit price adjustment: a null id
 * means a new record, while a set id targets an existing one. Bean Validation checks each field
 * when the request is validated. Sliding scale is required and must lie between -100 and 999.99.
 * Benchmark price may be null because it has no @NotNull, but a given value must fall between 0
 * and 99999999.99. The @Valid on the list cascades validation into every nested
 * ContractUnitPriceReq.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * @description: 单价调整表入参
 */
@Data
public class UnitPriceAdjustmentReq implements Serializable {
    /**
     * A fixed serial version lets serialized instances stay readable after recompiling, as long as
     * the fields remain compatible; changing this value breaks deserialization of instances
     * written earlier.
     */
    private static final long serialVersionUID = 224790597211716859L;

    /**
     * 新增时不传 修改时传
     */
    @ApiModelProperty(value = "单价调整表id", notes = "新增时不传，修改时传")
    private Long id;

    /**
     * 调价日期
     */
    @ApiModelProperty(value = "调价日期", required = true, example = "2020-12-02")
    @NotNull
    private LocalDate adjustDate;

    /**
     * 合同号
     */
    @ApiModelProperty(value = "合同号", required = true)
    @NotBlank
    private String contractNumber;

    /**
     * 合同id
     */
    @ApiModelProperty(value = "合同ID", required = true)
    @NotNull
    private Long contractId;

    /**
     * 浮动比例
     */
    @ApiModelProperty(value = "浮动比例（保留两位小数）", required = true)
    @NotNull
    @DecimalMax("999.99")
    @DecimalMin("-100")
    @Scale(2)
    private BigDecimal slidingScales;

    /**
     * 基准价
     */
    @ApiModelProperty(value = "基准价 （保留两位小数 零除外）")
    @DecimalMax("99999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal benchMarkPrice;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @Size(max = 150)
    private String remark;

    /**
     * 列表信息
     */
    @ApiModelProperty(value = "单价调整-单价设定信息")
    @Valid
    private List<ContractUnitPriceReq> adjustUnitPrices;
}
