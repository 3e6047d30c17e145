// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zw.mq.constant.WebSocketTopic;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.ConcurrentWebSocketSessionDecorator;

/**
 * Writes pushes to the open WebSocket sessions: each frame is {"topic": "/topic/...", "data": ...}.
 */
@Component
public class WsMessageTemplate {

    private static final Logger log = LoggerFactory.getLogger(WsMessageTemplate.class);
    private static final int SEND_TIME_LIMIT_MS = 10_000;
    private static final int BUFFER_SIZE_LIMIT = 4 * 1024 * 1024;

    private final Map<String, WebSocketSession> sessions = new ConcurrentHashMap<>();

    public void send(WebSocketTopic.Topic topic, Object data, String sessionId) {
        send(topic, data, Collections.singletonList(sessionId));
    }

    public void send(WebSocketTopic.Topic topic, Object data, Collection<String> sessionIds) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("topic", topic.getPath());
        frame.put("data", data);
        TextMessage message = new TextMessage(JSON.toJSONString(frame, SerializerFeature.DisableCircularReferenceDetect));
        for (String sessionId : sessionIds) {
            WebSocketSession session = sessions.get(sessionId);
            if (session == null || !session.isOpen()) {
                continue;
            }
            try {
                session.sendMessage(message);
            } catch (IOException | IllegalStateException e) {
                log.warn("push to WebSocket session {} failed: {}", sessionId, e.getMessage());
            }
        }
    }

    /** a session opened */
    public void register(WebSocketSession session) {
        sessions.put(session.getId(), new ConcurrentWebSocketSessionDecorator(session, SEND_TIME_LIMIT_MS, BUFFER_SIZE_LIMIT));
    }

    /** a session closed */
    public void unregister(String sessionId) {
        sessions.remove(sessionId);
    }
}
