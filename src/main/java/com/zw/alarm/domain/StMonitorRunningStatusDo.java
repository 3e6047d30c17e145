/*
 * Holds a monitor's running status, its previous status and its group ids, and maps raw status
 * codes onto the coarser ST_ constants through statusTransition. The static block fills both code
 * lists when the class is initialised, so they are ready before statusTransition runs.
 */
package com.zw.alarm.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
public class StMonitorRunningStatusDo {
    private Long monitorId;
    private Integer status;
    private Integer oldStatus;
    private String groupIds;

    public static final int ST_UNKNOWN = 1;
    public static final List<Integer> ST_UNKNOWN_STATUS_LIST = new ArrayList<>();
    public static final int ST_ONLINE_RUN = 2;
    public static final int ST_OFFLINE = 3;
    public static final int ST_ONLINE_STOP = 4;
    public static final int ST_UNLOADING = 5;
    public static final int ST_ALARM = 6;
    public static final List<Integer> ST_ALARM_STATUS_LIST = new ArrayList<>();
    public static final Integer ST_ONLINE_RUN_STATUS = 10;

    static {
        // Raw codes 2, 7, 8 and 11 all become ST_UNKNOWN. The 2 here is a raw code, not
        // ST_ONLINE_RUN.
        ST_UNKNOWN_STATUS_LIST.add(2);
        ST_UNKNOWN_STATUS_LIST.add(7);
        ST_UNKNOWN_STATUS_LIST.add(8);
        ST_UNKNOWN_STATUS_LIST.add(11);

        ST_ALARM_STATUS_LIST.add(5);
        ST_ALARM_STATUS_LIST.add(9);
    }

    public StMonitorRunningStatusDo(Long monitorId, Integer status) {
        this.monitorId = monitorId;
        this.status = status;
    }

    /**
     * Checks the unknown list first, then the alarm list, then 10. For example, 9 gives 6 and 10
     * gives 2, while any other code, such as 3 or null, comes back unchanged.
     */
    public static Integer statusTransition(Integer monitorStatus) {
        if (ST_UNKNOWN_STATUS_LIST.contains(monitorStatus)) {
            return ST_UNKNOWN;
        }
        if (ST_ALARM_STATUS_LIST.contains(monitorStatus)) {
            return ST_ALARM;
        }
        if (ST_ONLINE_RUN_STATUS.equals(monitorStatus)) {
            return ST_ONLINE_RUN;
        }
        return monitorStatus;
    }
}
