/*
 * Records a monitor's supply status within one dispatch order of a task. Lombok generates the
 * accessors and both constructors, and the all-argument one follows field order.
 */
package com.zw.alarm.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class StMonitorDispatchOrderStatusDo {
    /**
     * These are the allowed values of status.
     */
    public static final int DISPATCH_ORDER_STATUS_SUPPLYING = 0;
    public static final int DISPATCH_ORDER_STATUS_END_SUPPLY = 1;
    public static final int DISPATCH_ORDER_STATUS_CANCELLED = 2;

    private Long taskId;
    private Long dispatchingId;
    private Long monitorId;
    private Integer status;
    private String leaveFactoryTime;
}
