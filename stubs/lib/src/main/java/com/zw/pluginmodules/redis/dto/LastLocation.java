// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * The last reported position of a monitor.
 */
@Data
public class LastLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long monitorId;

    private Double longitude;

    private Double latitude;

    private Double gpsSpeed;
}
