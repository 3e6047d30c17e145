/*
 * One point of the task-statistics chart per day: the day, its task count and its shipped and
 * settled volumes.
 */
package com.zw.commercial.concrete.dto.reportform;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * 任务统计图表：每天一个点
 */
@Data
public class TaskStatisticsChartDto {

    @ApiModelProperty("日期")
    private LocalDate time;

    @ApiModelProperty("任务数")
    private Long number;

    /**
     * BigDecimal keeps the volume sums exact.
     */
    @ApiModelProperty("总发货量")
    private BigDecimal totalShipment;

    @ApiModelProperty("总结算量")
    private BigDecimal totalSettlement;
}
