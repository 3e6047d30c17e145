/*
 * Request data that unbinds one monitored object from several geofences at once, with type set to
 * 1 (single vehicle) by the two-argument constructor.
 */
package com.zw.alarm.domain.paas.fence;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 监控对象{车辆、人员、设备}，更新删除围栏变更解绑
 */
@Data
@NoArgsConstructor
public class MonitorAndFenceUnBindDo {

    /**
     * type:1单车管理 2车队长管理 默认单车
     */
    private Integer type;

    /**
     * 监控对象标识 1.[车辆ID/监控ID]
     */
    private Long identification;

    /**
     * 解绑目标围栏，多个围栏
     */
    private List<Long> fenceIds;


    /**
     * 构造方法
     */
    public MonitorAndFenceUnBindDo(Long identification, List<Long> fenceIds) {
        // This default applies only through this constructor. The Lombok no-arg constructor leaves
        // type null.
        this.type = 1;
        this.identification = identification;
        // The caller's list reference is kept as is, so later changes to it show here. Null or
        // empty lists are accepted unchecked.
        this.fenceIds = fenceIds;
    }
}
