package com.zw.alarm.domain;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 车辆状态
 */
@Data
public class VehicleStatusDo {
    private Long id;

    /**
     * 调度状态 0:未调度 1:调度中
     */
    private Integer dispatchStatus;

    /**
     *  运行状态 0:空闲 1:运输中 2:回程中 3:预约中 5:停车场 6:维修中 7:冻结
     */
    private Integer runningStatus;

    private Integer originalStatus;

    /**
     * 预计回程时间
     */
    private LocalDateTime returnTime;

    /**
     * 当日运输次数
     */
    private Integer trafficCount;

    /**
     * 当日运输次数统计时间
     */
    private LocalDate trafficDate;
}
