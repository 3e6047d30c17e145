/*
 * Paged, sortable transport-statistics query: a required date range, optional customer, contract
 * and task filters, hidden enterprise IDs, and two hidden timestamp bounds derived from the dates.
 */
package com.zw.commercial.concrete.dto.reportform;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * 运输统计报表查询入参
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TransportStatisticsReq extends PageSortParam implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -1533906245107702874L;

    /**
     * Whole date; validation rejects a missing value.
     */
    @NotNull
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private LocalDate startDate;

    /**
     * An end date of 2020-04-21 becomes an exclusive upper bound of 2020-04-22T00:00 in
     * endDateTime, so the whole end day is included.
     */
    @NotNull
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private LocalDate endDate;

    /**
     * Optional filters; each may be null.
     */
    @ApiModelProperty("客户ID")
    private Long customerId;

    @ApiModelProperty("合同ID")
    private Long contractId;

    @ApiModelProperty("任务单ID")
    private Long taskId;

    /**
     * Hidden from the generated API docs.
     */
    @ApiModelProperty(value = "企业ID集合", hidden = true)
    private Set<Long> orgIds;

    /**
     * Start of the start date, set by the service.
     */
    @ApiModelProperty(hidden = true)
    private LocalDateTime startDateTime;

    /**
     * Midnight after the end date (exclusive), set by the service.
     */
    @ApiModelProperty(hidden = true)
    private LocalDateTime endDateTime;
}
