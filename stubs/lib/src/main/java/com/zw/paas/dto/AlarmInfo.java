// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import lombok.Data;

/**
 * The alarm part of an alarm message. The list fields are comma-separated and parallel by index.
 */
@Data
public class AlarmInfo {
    /** Alarm types, e.g. "14000,91002". */
    private String partAlarm;
    /** Alarm start, epoch milliseconds as text. */
    private String startAlarmTime;
    /** Task id of each alarm type (empty when none), each followed by a comma, e.g. "12,,". */
    private String missionIds;
    /** Data source of each alarm type (0 task, 1 vehicle, 2 other). */
    private String dataSources;
    /** km/h. */
    private Double gpsSpeed;
}
