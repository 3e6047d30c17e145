// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import lombok.Data;

/**
 * Payload of a location message (message id 512), also kept as the last location of a monitor.
 */
@Data
public class MonitorLocationData {
    private MonitorInfo monitorInfo;
    private T808GpsInfo gpsInfo;
}
