/*
 * Spring application event that carries a monitored object's latest work status together with its
 * dispatching record as it was before the change, so listeners can compare old and new. Both
 * values are fixed at construction and only read afterwards.
 */
package com.zw.alarm.event;

import com.zw.alarm.domain.paas.StMonitorWorkStatusDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;

import org.springframework.context.ApplicationEvent;

/**
 * 监控对象位置状态事件
 *
 */
public class MonitorLocationStatusEvent extends ApplicationEvent {

    /**
     * 最新监控信息
     */
    private final StMonitorWorkStatusDo stMonitorWorkStatusDo;

    /**
     * 修改之前的分工信息
     */
    private final VehicleDispatchingDo oldDispatchingDo;

    /**
     * Either payload may be null; the constructor stores both as given without checks.
     */
    public MonitorLocationStatusEvent(Object source, StMonitorWorkStatusDo stMonitorWorkStatusDo, VehicleDispatchingDo oldDispatchingDo) {
        super(source);
        this.stMonitorWorkStatusDo = stMonitorWorkStatusDo;
        this.oldDispatchingDo = oldDispatchingDo;
    }

    public StMonitorWorkStatusDo getStMonitorWorkStatusDo() {
        return stMonitorWorkStatusDo;
    }

    public VehicleDispatchingDo getOldDispatchingDo() {
        return oldDispatchingDo;
    }
}
