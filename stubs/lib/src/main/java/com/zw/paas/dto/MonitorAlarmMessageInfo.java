// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import lombok.Data;

/**
 * Payload of an alarm message (message id 49156).
 */
@Data
public class MonitorAlarmMessageInfo {
    private AlarmInfo alarmInfo;
    private MonitorInfo monitorInfo;
}
