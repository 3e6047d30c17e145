/*
 * Keeps a session's dispatch-alarm subscription in the whitelist under key 20, keyed by the user
 * id from the message description. handle adds the entry, unsubscribe removes it, and disconnect
 * drops the session from key 20 entirely.
 */
package com.zw.alarm.handler.websocket;

import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.websocket.WebSocketMessage;
import com.zw.mq.dto.websocket.WebSocketMsgDesc;
import com.zw.mq.handler.WebSocketMessageHandler;
import com.zw.mq.subscribe.SubscribeStore;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SubscribeDispatchAlarmHandler implements WebSocketMessageHandler<Object> {

    private static final Logger log = LoggerFactory.getLogger(SubscribeDispatchAlarmHandler.class);

    @NonNull
    private final SubscribeStore subscribeStore;


    @Override
    public WebSocketTopic.Topic topic() {
        return WebSocketTopic.Default.DISPATCH_ALARM;
    }

    @Override
    public void handle(WebSocketMessage<Object> message) {
        WebSocketMsgDesc desc = message.getDesc();
        Long userId = desc.getUserId();
        // Requests without a user id are dropped silently, here and in unsubscribe below, so
        // nothing is stored or removed for them.
        if (null == userId) {
            return;
        }
        String sessionId = desc.getSessionId();
        // 保存到白名单
        subscribeStore.addWhite(20, userId, sessionId);
    }

    @Override
    public void unsubscribe(WebSocketMessage<Object> message) {
        WebSocketMsgDesc desc = message.getDesc();
        Long userId = desc.getUserId();
        if (null == userId) {
            return;
        }
        String sessionId = desc.getSessionId();

        // 删除白名单
        subscribeStore.delWhite(20, userId, sessionId);

    }

    @Override
    public void disconnect(String sessionId) {
        // Only the session id is known at disconnect, so every entry the session holds under key
        // 20 is removed, whatever user it was added for.
        subscribeStore.delWhite(20, sessionId);
    }
}
