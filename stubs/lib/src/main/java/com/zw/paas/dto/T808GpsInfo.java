// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import lombok.Data;

/**
 * The position part of a location message (JT/T 808 style).
 */
@Data
public class T808GpsInfo {
    /** Position time, yyMMddHHmmss. */
    private String gpsTime;
    private Double longitude;
    private Double latitude;
    /** Coordinates as the device sent them (before conversion). */
    private Double originalLongitude;
    private Double originalLatitude;
    /** km/h. */
    private Double gpsSpeed;
    /** km. */
    private Double gpsMileage;
    /** Drum rotation data (unusual, spinState, spinDirection, ...), passed through as sent. */
    private Object positiveNegative;
    /** Running status of the monitor, filled in by this service before pushing. */
    private Integer monitorStatus;
}
