/*
 * Query for one vehicle's report over a date range; every field is required.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;

import javax.validation.constraints.NotNull;

/**
 * 单车报表（正反转）查询入参
 */
@Data
public class SingleVehicleReportReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -3120567840142851146L;

    @NotNull
    @ApiModelProperty(value = "车辆ID", required = true)
    private Long monitorId;

    /**
     * Despite the time names, both bounds are whole LocalDate values.
     */
    @NotNull
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private LocalDate startTime;

    /**
     * Validation rejects a missing bound; their order is not checked here.
     */
    @NotNull
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private LocalDate endTime;
}
