// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Alarm and reminder type ids of concrete dispatching.
 */
public final class AlarmTypeUtil {
    /** alarms: transport, unloading and stop timeouts, abnormal unloading, leaving the plant without an order */
    public static final List<Long> ALARM_TYPE_LIST =
            Collections.unmodifiableList(Arrays.asList(14000L, 14001L, 14002L, 14003L, 14010L));
    /** the status alarms of a dispatch order */
    public static final List<Long> DISPATCHING_ALARM_TYPE_LIST =
            Collections.unmodifiableList(Arrays.asList(14000L, 14001L, 14002L, 14003L));
    /** reminders: opening time, end, dispatch interval, planned trips, volume, supply tail, last delivery date,
     * contract volume, contract amount, supply break */
    public static final List<Long> REMIND_ALARM_TYPE_LIST = Collections.unmodifiableList(
            Arrays.asList(14004L, 14005L, 14006L, 14007L, 14008L, 14009L, 14011L, 14012L, 14013L, 14014L));

    private AlarmTypeUtil() {
    }
}
