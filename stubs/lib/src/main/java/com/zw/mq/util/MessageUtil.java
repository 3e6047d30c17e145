// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.util;

import com.zw.mq.dto.commandparameter.F3MessageDesc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Message serial numbers per monitor. A monitor has one once its device has sent a message (the Kafka consumer
 * records each device message here); each call gives the next number after the last one used.
 */
@Component
public class MessageUtil {

    private static final int MAX_SERIAL = 0xFFFF;

    private final Map<Long, Integer> serials = new ConcurrentHashMap<>();

    /** a device message arrived */
    public void record(F3MessageDesc desc) {
        if (desc.getMonitorId() == null) {
            return;
        }
        serials.put(desc.getMonitorId(), desc.getMsgSNo() == null ? 0 : desc.getMsgSNo());
    }

    /**
     * The next message number for the monitor, or null when no device of it has been heard from.
     */
    public Integer getMonitorMsgNo(Long monitorId) {
        return serials.computeIfPresent(monitorId, (id, last) -> last >= MAX_SERIAL ? 0 : last + 1);
    }
}
