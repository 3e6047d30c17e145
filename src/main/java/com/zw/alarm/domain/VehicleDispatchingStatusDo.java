package com.zw.alarm.domain;

import lombok.Data;

/**
 * 车辆调度状态视图实体类
 */
@Data
public class VehicleDispatchingStatusDo {

    private Long vehicleId;

    /**
     * 0:超时未调度, 1:超时运输中, 2:超时运输卸货中, 3:正常调度
     */
    private Integer dispatchStatus;

    /**
     * 0:超时未空闲, 1:超时回程预约中, 2:正常空闲
     */
    private Integer runningStatus;

    /**
     * 0:异常运输时长, 1:运输时长正常
     */
    private Integer locationStatus;

    /**
     * 0:超时为确认卸货
     */
    private Integer unloadStatus;

}
