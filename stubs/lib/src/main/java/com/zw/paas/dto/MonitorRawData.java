// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import lombok.Data;

/**
 * Payload of a raw device frame message, passed on to subscribers as it came.
 */
@Data
public class MonitorRawData {
    /** The frame as hexadecimal text. */
    private String rawData;
}
