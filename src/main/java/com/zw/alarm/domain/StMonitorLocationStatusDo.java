package com.zw.alarm.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推送给订阅者的车辆位置状态（出车单维度）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StMonitorLocationStatusDo {
    /**
     * Field order sets the all-args constructor's parameter order.
     */
    private Long taskId;
    private Long dispatchingId;
    private Long monitorId;
    /**
     * 位置状态，0:在厂; 1:去程; 2:在工地; 3:回程
     */
    private Integer status;
    private String brand;
    private String vehicleAliases;
    private String factory;
    private String constructionSite;
    /**
     * 状态变化时间，HH:mm
     */
    private String time;
}
