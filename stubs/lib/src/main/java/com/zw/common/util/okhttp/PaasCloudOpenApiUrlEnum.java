// Stands in for the maker's library (com.zw.common.util.okhttp), written from the project's callers.
package com.zw.common.util.okhttp;

/**
 * The device platform's open API: each path is relative to the setting {@code paas.api.url}.
 * GET calls carry their parameters in the query string; POST calls carry a JSON body.
 */
public enum PaasCloudOpenApiUrlEnum {

    /** Daily mileage of one monitor in a date range (yyyyMMdd). */
    MONITOR_DAILY_MILE("/openapi/monitor/mileage/daily", "GET"),
    /** History positions of one monitor in a time range, with sensor data. */
    ALL_POSITIONAL_HISTORY_CONTAIN_SENSOR("/openapi/location/history/sensor", "GET"),
    /** History positions of one monitor in a time range, without sensor data. */
    ALL_POSITIONAL_HISTORY_NOT_CONTAIN_SENSOR("/openapi/location/history", "GET"),
    /** Alarms of several monitors, paged. */
    ST_ALARM_LIST("/openapi/alarm/list", "POST"),
    /** Alarms of one monitor for some tasks. */
    ST_SINGLE_MONITOR_ALARM_LIST("/openapi/alarm/monitor/list", "POST"),
    /** Handles an alarm. */
    HANDLE_ALARM("/openapi/alarm/handle", "POST"),
    /** Addresses of several "longitude,latitude" pairs. */
    ADDRESS_BATCH("/openapi/address/batch", "POST"),
    /** Travel statistics per vehicle. */
    VEHICLE_TRAVEL_STAT_LIST("/openapi/report/vehicle/travel", "POST"),
    /** Mileage statistics per vehicle. */
    VEHICLE_MILE_STAT_LIST("/openapi/report/vehicle/mile", "POST"),
    /** Stop statistics per vehicle. */
    VEHICLE_STOP_STAT_LIST("/openapi/report/vehicle/stop", "POST"),
    /** Drum rotation (positive/negative) records of one vehicle. */
    SENSOR_POSITIVE_NEGATIVE_LIST("/openapi/report/sensor/positive-negative", "POST"),
    /** Records an offline export request; the result goes to its callback. */
    OFFLINE_EXPORT("/openapi/offline/export", "POST");

    private final String path;
    private final String method;

    PaasCloudOpenApiUrlEnum(String path, String method) {
        this.path = path;
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }
}
