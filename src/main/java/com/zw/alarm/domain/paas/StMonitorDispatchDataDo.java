package com.zw.alarm.domain.paas;

import lombok.Data;

//车辆调度数据查询
@Data
public class StMonitorDispatchDataDo {

    //去程停站次数
    private Integer goElapsedStopNumber;

    //去程逆次数
    private Integer goElapsedReversalNumber;

    //返程停站次数
    private Integer returnElapsedStopNumber;

    //往返公里
    private Double roundTripMileage;

    //报警次数
    private Integer alarmNumber;

    //车辆id
    private Long monitorId;

    //任务id
    private Long missionId;
}
