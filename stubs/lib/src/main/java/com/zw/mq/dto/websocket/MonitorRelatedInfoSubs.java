// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.dto.websocket;

import java.util.List;

import lombok.Data;

/**
 * Payload of a subscription about monitors.
 */
@Data
public class MonitorRelatedInfoSubs {
    private List<Long> monitorIds;
}
