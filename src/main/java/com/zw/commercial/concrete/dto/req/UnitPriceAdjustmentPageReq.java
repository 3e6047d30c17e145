/*
 * Carries the filters for a paged list of unit price adjustments: contract, customer, a set of
 * organization IDs, an adjustment date range and a review state. It adds these to the fields of
 * its parent class, and Lombok's equality and hash code include those inherited fields.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortSearchParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "单价调整列表分页入参")
public class UnitPriceAdjustmentPageReq extends PageSortSearchParam implements Serializable {

    private static final long serialVersionUID = -137753690344008769L;

    @ApiModelProperty("合同ID")
    private Long contractId;

    @ApiModelProperty("企业ID集合, 一个ID也传一个集合, 未在组织树选择企业时不传")
    private Set<Long> orgIds;

    @ApiModelProperty("客户ID")
    private Long customerId;

    @ApiModelProperty(value = "调价开始日期", example = "2020-04-21")
    private LocalDate adjustStartDate;

    @ApiModelProperty(value = "调价结束日期", example = "2020-04-21")
    private LocalDate adjustEndDate;

    /**
     * Holds one Integer code, not a collection.
     */
    @ApiModelProperty("审核状态")
    private Integer states;
}
