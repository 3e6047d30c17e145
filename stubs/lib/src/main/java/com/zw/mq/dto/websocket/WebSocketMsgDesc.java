// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.dto.websocket;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Who sent a WebSocket frame: the session, and the user (from the token given at connect, else from the frame).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WebSocketMsgDesc {
    private String sessionId;
    private Long userId;
    private String topic;
}
