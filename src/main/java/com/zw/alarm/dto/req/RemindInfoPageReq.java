/*
 * Request body for a paged reminder query. It carries a required date range, page and size, an
 * optional comma-separated type filter and a task-number search term. Hidden fields are kept for
 * server-side use, and @Data generates the accessors.
 */
package com.zw.alarm.dto.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @Description : 分页查询提醒
 **/
@Data
public class RemindInfoPageReq {

    @ApiModelProperty("提醒类别(不传查询所有; 其余逗号分隔; 14004:开盘时间; 14005:结束提醒;14006:派车间隔; 14007:计划车次; 14008:累计方量; 14009:供应尾数; 14011:最后发货日期提醒; 14012:预计方量提醒; 14013:预计金额提醒;14014:工地断料)")
    private String remindType;

    @ApiModelProperty(value = "查询开始日期 yyyy-MM-dd",required = true)
    @NotNull
    private LocalDate startTime;

    /**
     * Hidden from the API docs, so it is not a documented client input; it can hold a time-of-day
     * value alongside the date-only startTime.
     */
    @ApiModelProperty(value = "查询开始时间",hidden = true)
    private LocalDateTime startTimeL;

    @ApiModelProperty(value = "查询结束日期 yyyy-MM-dd",required = true)
    @NotNull
    private LocalDate endTime;

    @ApiModelProperty(value = "查询结束时间",hidden = true)
    private LocalDateTime endTimeL;

    @ApiModelProperty("模糊搜索; 任务编号")
    private String queryParam;

    @ApiModelProperty(value = "页码",required = true)
    @NotNull
    private Integer page;

    @ApiModelProperty(value = "每页数量",required = true)
    @NotNull
    private Integer size;

    @ApiModelProperty(value = "任务id列表",hidden = true)
    private List<Long> taskIds;
}
