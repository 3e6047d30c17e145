// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import lombok.Data;

/**
 * Payload of a monitor status message: the original (device) status of a monitor.
 */
@Data
public class MonitorStatus {
    private Integer status;
    /** Time of the status, epoch milliseconds; older messages are dropped. */
    private Long lastTime;
    /** Group ids of the monitor, comma-separated. */
    private String groupIds;
}
