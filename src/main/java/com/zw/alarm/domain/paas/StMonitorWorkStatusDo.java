package com.zw.alarm.domain.paas;

import lombok.Data;

/**
 * 车辆工作状态信息表
 */
@Data
public class StMonitorWorkStatusDo {

    /**
     * 是否卸货：0未卸货，1卸货
     * unload_status
     */
    private Integer unloadStatus;

    /**
     * 定位状态0未定位，1已定位
     * location_status
     */
    private Integer locationStatus;

    /**
     * 监控对象ID，物理主键
     * monitor_id
     */
    private Long monitorId;

    /**
     * 监控对象名称
     * monitor_name
     */
    private String monitorName;

    /**
     * 行驶状态：0未行驶，1去程中，2往返中
     * travel_status
     */
    private Integer travelStatus;

    /**
     * 任务ID，物理主键
     * mission_id
     */
    private Long missionId;

    /**
     * 时间戳
     * vtime
     */
    private Long vtime;

    /**
     * 是否动态创建卸货区域围栏: true-创建， false-未创建
     */
    private boolean buildFenceFlag;

    /**
     * 动态创建围栏，围栏中心点经度
     */
    private Double buildFenceLon;

    /**
     * 动态创建围栏，围栏中心点纬度
     */
    private Double buildFenceLa;



}
