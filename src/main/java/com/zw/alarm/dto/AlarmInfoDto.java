/*
 * Carries one mixer-truck alarm record back to the caller; Lombok @Data generates its accessors,
 * equals, hashCode and toString, and the Swagger annotations describe each field in the API
 * documentation.
 */
package com.zw.alarm.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 搅拌车报警信息表返回实体类
 */
@Data
public class AlarmInfoDto {
    @ApiModelProperty(value = "监控对象id")
    private Long monitorId;

    @ApiModelProperty(value = "监控对象")
    private String monitorName;

    @ApiModelProperty(value = "对应任务")
    private String taskNumber;

    @ApiModelProperty(value = "报警类型")
    private Long alarmType;

    @ApiModelProperty(value = "报警类型名称")
    private String alarmTypeStr;

    /**
     * The status is a String holding "0" or "1", not a number, so comparisons must use string
     * values.
     */
    @ApiModelProperty(value = "处理状态 0:未处理; 1:已处理")
    private String status;

    @ApiModelProperty(value = "设定阈值")
    private String threshold;

    @ApiModelProperty(value = "开始时间")
    private String startTimeStr;

    @ApiModelProperty(value = "结束时间")
    private String endTimeStr;

    /**
     * The alarm time is a millisecond count, while the start and end times beside it are already
     * formatted strings.
     */
    @ApiModelProperty(value = "报警时间 毫秒")
    private Long alarmTime;

    @ApiModelProperty(value = "报警开始位置(经度,纬度)")
    private String alarmStartLocation;

    @ApiModelProperty(value = "报警数据来源 0:任务管理器; 1:车辆管理器")
    private Integer alarmDataSource;

    @ApiModelProperty(value = "处理说明")
    private String remark;

    /**
     * The speed is a boxed Double, so it can be null when no speed was recorded.
     */
    @ApiModelProperty(value = "报警时车速，单位: km/h")
    private Double speed;
}
