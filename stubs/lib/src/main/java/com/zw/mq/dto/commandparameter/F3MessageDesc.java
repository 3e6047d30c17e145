// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.dto.commandparameter;

import lombok.Data;

/**
 * Descriptor of a device message: which message it is and from which monitor.
 */
@Data
public class F3MessageDesc {
    /** message id, e.g. 512 location, 0xC002 status, 49156 alarm */
    private Integer msgId;
    /** the monitor (vehicle) the message is about */
    private Long monitorId;
    /** the device's serial number of the message */
    private Integer msgSNo;
}
