// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zw.mq.dto.websocket.WebSocketMessage;
import com.zw.mq.dto.websocket.WebSocketMsgDesc;
import com.zw.mq.handler.WebSocketMessageHandler;
import com.zw.mq.message.WsMessageTemplate;

import java.lang.reflect.Type;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * Takes subscription frames {"topic", "action": "subscribe"|"unsubscribe", "userId", "data"} to the
 * WebSocketMessageHandler whose topic matches (path or constant name), with data read as that handler's type;
 * a closed session goes to every handler's disconnect.
 */
@Component
public class MqWebSocketHandler extends TextWebSocketHandler {

    private static final Logger log = LoggerFactory.getLogger(MqWebSocketHandler.class);

    private final ApplicationContext context;
    private final WsMessageTemplate wsMessageTemplate;
    private volatile Collection<WebSocketMessageHandler> handlers;

    public MqWebSocketHandler(ApplicationContext context, WsMessageTemplate wsMessageTemplate) {
        this.context = context;
        this.wsMessageTemplate = wsMessageTemplate;
    }

    private Collection<WebSocketMessageHandler> handlers() {
        if (handlers == null) {
            handlers = context.getBeansOfType(WebSocketMessageHandler.class).values();
        }
        return handlers;
    }

    @Override
    public void afterConnectionEstablished(WebSocketSession session) {
        wsMessageTemplate.register(session);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void handleTextMessage(WebSocketSession session, TextMessage message) {
        JSONObject frame;
        try {
            frame = JSON.parseObject(message.getPayload());
        } catch (JSONException e) {
            log.warn("WebSocket frame not readable from {}: {}", session.getId(), message.getPayload());
            return;
        }
        String topic = frame == null ? null : frame.getString("topic");
        WebSocketMessageHandler handler = handlers().stream().filter(h -> h.topic().matches(topic)).findFirst()
                .orElse(null);
        if (handler == null) {
            log.warn("no handler for WebSocket topic {} from {}", topic, session.getId());
            return;
        }
        Long userId = (Long) session.getAttributes().get(TokenHandshakeInterceptor.USER_ID);
        if (userId == null) {
            userId = frame.getLong("userId");
        }
        String action = frame.getString("action");
        Object data;
        try {
            data = frame.getObject("data", dataType(handler));
        } catch (JSONException e) {
            log.warn("WebSocket frame data not readable from {}: {}", session.getId(), message.getPayload());
            return;
        }
        WebSocketMessage.Request request = new WebSocketMessage.Request(topic, action, userId, data);
        WebSocketMessage webSocketMessage =
                new WebSocketMessage(new WebSocketMsgDesc(session.getId(), userId, handler.topic().getPath()), request);
        try {
            if ("unsubscribe".equalsIgnoreCase(action)) {
                handler.unsubscribe(webSocketMessage);
            } else {
                handler.handle(webSocketMessage);
            }
        } catch (RuntimeException e) {
            log.error("{} failed on frame {} from {}", handler.getClass().getSimpleName(), message.getPayload(),
                    session.getId(), e);
        }
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        wsMessageTemplate.unregister(session.getId());
        for (WebSocketMessageHandler handler : handlers()) {
            try {
                handler.disconnect(session.getId());
            } catch (RuntimeException e) {
                log.error("{} failed on disconnect of {}", handler.getClass().getSimpleName(), session.getId(), e);
            }
        }
    }

    /** the handler's type argument, i.e. what a frame's data are read as */
    private static Type dataType(Object handler) {
        Class<?> type = ClassUtils.getUserClass(AopUtils.getTargetClass(handler));
        ResolvableType generic = ResolvableType.forClass(type).as(WebSocketMessageHandler.class).getGeneric(0);
        return generic.resolve() == null ? Object.class : generic.getType();
    }
}
