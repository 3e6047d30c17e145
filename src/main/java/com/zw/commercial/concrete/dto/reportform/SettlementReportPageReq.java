/*
 * Paged receivables-report query: the inherited paging and keyword fields plus a required date
 * range; equality also compares the inherited fields.
 */
package com.zw.commercial.concrete.dto.reportform;

import com.zw.common.dto.PageSearchParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.time.LocalDate;

import javax.validation.constraints.NotNull;

/**
 * 应收报表分页查询入参：关键字（合同号、工程名称等）与统计日期范围
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SettlementReportPageReq extends PageSearchParam implements Serializable {

    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = -2409815830170365792L;

    /**
     * Validation rejects a missing bound; the two dates are not compared with each other here.
     */
    @NotNull
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private LocalDate startDate;

    /**
     * Both bounds are whole dates with no time of day.
     */
    @NotNull
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private LocalDate endDate;
}
