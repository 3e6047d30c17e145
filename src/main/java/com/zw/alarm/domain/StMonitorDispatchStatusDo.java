package com.zw.alarm.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推送给订阅者的车辆调度状态
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StMonitorDispatchStatusDo {
    private Long monitorId;
    /**
     * 调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中
     */
    private Integer status;
}
