// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.handler;

import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.websocket.WebSocketMessage;

/**
 * Receives the subscription frames of its topic; their data are read as T.
 */
public interface WebSocketMessageHandler<T> {

    WebSocketTopic.Topic topic();

    void handle(WebSocketMessage<T> message);

    void unsubscribe(WebSocketMessage<T> message);

    /** the session closed */
    void disconnect(String sessionId);
}
