/*
 * Data holder that binds one monitored object's ID to one geofence ID, defaulting the management
 * type to single-vehicle when built with the two-argument constructor.
 */
package com.zw.alarm.domain.paas.fence;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 监控对象和地理围栏的绑定
 */
@Data
@NoArgsConstructor
public class MonitorAndFenceBindDo {

    /**
     * 围栏ID
     */
    private Long fenceId;

    /**
     * type:1单车管理 2车队长管理 默认单车
     */
    private Integer type;

    /**
     * 监控对象标识 1.[车辆ID/监控ID]
     */
    private Long identification;

    /**
     * 构造方法
     */
    public MonitorAndFenceBindDo(Long fenceId, Long identification) {
        this.fenceId = fenceId;
        // Only this constructor sets type to 1. The Lombok no-arg constructor leaves it null, and
        // a type-2 binding needs setType afterwards.
        this.type = 1;
        this.identification = identification;
    }
}
