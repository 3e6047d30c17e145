// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import lombok.Data;

/**
 * The monitor (vehicle) a device message is about, with its configuration.
 */
@Data
public class MonitorInfo {
    private Long monitorId;
    private String monitorName;
    /** 0: vehicle. */
    private Integer monitorType;
    /** Vehicle self-number. */
    private String aliases;
    private String groupNames;
    private String organizationName;
    /** Drivers names, comma-separated. */
    private String professionalNames;
    /** Drivers phones, comma-separated, in the order of the names. */
    private String professionalPhones;
    private String deviceNumber;
    private String simCardNumber;
}
