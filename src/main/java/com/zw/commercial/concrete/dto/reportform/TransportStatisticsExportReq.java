/*
 * Export form of the transport-statistics query: the same required date range and optional
 * customer, contract and task filters, without paging, with the enterprise IDs visible.
 */
package com.zw.commercial.concrete.dto.reportform;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * 运输统计报表导出入参（离线导出服务调用，带上用户的企业ID集合）
 */
@Data
public class TransportStatisticsExportReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 3925746108416655128L;

    /**
     * Whole dates; validation rejects a missing bound.
     */
    @NotNull
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private LocalDate startDate;

    @NotNull
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private LocalDate endDate;

    @ApiModelProperty("客户ID")
    private Long customerId;

    @ApiModelProperty("合同ID")
    private Long contractId;

    @ApiModelProperty("任务单ID")
    private Long taskId;

    /**
     * Shown in the API, unlike the hidden field of the paged request.
     */
    @ApiModelProperty("企业ID集合")
    private Set<Long> orgIds;
}
