// Stands in for the maker's platform library (DTO of the tool service), written from the project's callers.
package com.zw.tool.dto.offlineexport.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * 应收报表: one contract with its task and dispatch totals.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SettlementReportResp implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("合同ID")
    private Long id;

    @ApiModelProperty("合同日期")
    private LocalDate contractDate;

    @ApiModelProperty("合同单号")
    private String contractNumber;

    @ApiModelProperty("合同状态")
    private String contractStates;

    @ApiModelProperty("是否涉诉")
    private Boolean settleALawsuit;

    @ApiModelProperty("客户经理")
    private String accountExecutive;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("任务数")
    private Integer taskNum;

    @ApiModelProperty("出车次数")
    private Integer dispatchingNum;

    @ApiModelProperty("发货量")
    private BigDecimal shipment;

    @ApiModelProperty("结算量")
    private BigDecimal settlement;

    @ApiModelProperty("结算金额")
    private BigDecimal settlementAmount;

    @ApiModelProperty("项目名称")
    private String projectName;

    @ApiModelProperty("合同类别")
    private String contractCategoryName;

    @ApiModelProperty("砂浆价格")
    private String priceOfMortarName;
}
