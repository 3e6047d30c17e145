// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.dto.websocket;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A frame received over WebSocket: its descriptor, and the request the client sent.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WebSocketMessage<T> {
    private WebSocketMsgDesc desc;
    private Request<T> data;

    /**
     * The client's frame: {"topic": "/topic/location", "action": "subscribe", "userId": 1, "data": {...}}.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Request<T> {
        private String topic;
        /** "subscribe" (default) or "unsubscribe" */
        private String action;
        private Long userId;
        private T data;
    }
}
