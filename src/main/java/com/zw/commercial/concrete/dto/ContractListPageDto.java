/*
 * One row of the contract list page, holding the contract's id, status, dates, customer, project,
 * estimates and audit fields; Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;

@Data
public class ContractListPageDto {
    @ApiModelProperty("合同表id")
    private Long id;

    @ApiModelProperty("合同状态 1：待审核，2：进行中，3：暂停，4：已完成 （默认待审核状态）")
    private Integer contractStates;

    @ApiModelProperty("结案 false: 否，true：是")
    private Boolean settleALawsuit;

    @ApiModelProperty("合同日期")
    private LocalDate contractDate;

    @ApiModelProperty("合同号")
    private String contractNumber;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("工程名称")
    private String projectName;

    @ApiModelProperty("业务员")
    private String accountExecutive;

    /**
     * The category and pricing method are carried as display names, not ids.
     */
    @ApiModelProperty("合同类别name名称")
    private String contractCategoryName;

    /**
     * Volume, amount and distance are BigDecimal so two-decimal values stay exact, unlike double.
     */
    @ApiModelProperty("预计方量 （保留两位小数 零除外）")
    private BigDecimal volumeIsExpectedTo;

    @ApiModelProperty("预计金额（保留两位小数 零除外）")
    private BigDecimal estimatedAmount;

    @ApiModelProperty("计价方式name名称")
    private String pricingMannerName;

    @ApiModelProperty("运距（保留两位小数零除外）")
    private BigDecimal haulDistance;

    @ApiModelProperty("所属企业名称")
    private String organizationName;

    /**
     * The creation and update times are plain strings, unlike the LocalDate contract date, so they
     * are set already formatted.
     */
    @ApiModelProperty("创建时间")
    private String createDataTime;

    @ApiModelProperty("修改时间")
    private String updateDataTime;

    @ApiModelProperty("修改人")
    private String updateDataUsername;
}
