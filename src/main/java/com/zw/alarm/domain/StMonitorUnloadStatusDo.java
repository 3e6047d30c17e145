/*
 * Lombok supplies accessors and both constructors; the all-args constructor takes taskId,
 * dispatchingId, monitorId and status in declaration order.
 */
package com.zw.alarm.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 车辆在某任务中的卸料状态，缓存在 redis 4 号库 unload_status:{taskId}:{monitorId}
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StMonitorUnloadStatusDo {
    private Long taskId;
    private Long dispatchingId;
    private Long monitorId;
    /**
     * 卸料状态，1 为卸料中
     */
    private Integer status;
}
