/*
 * Query for vehicle reports over several vehicles and a date range, with an optional alias
 * keyword.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 车辆报表（行驶、里程、停止）查询入参
 */
@Data
public class VehicleReportReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 1684208853302956274L;

    @NotNull
    @ApiModelProperty(value = "车辆ID集合", required = true)
    private List<Long> monitorIds;

    @ApiModelProperty("车辆别名模糊查询关键字")
    private String keyword;

    /**
     * Whole dates; both bounds are required.
     */
    @NotNull
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private LocalDate startTime;

    @NotNull
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private LocalDate endTime;
}
