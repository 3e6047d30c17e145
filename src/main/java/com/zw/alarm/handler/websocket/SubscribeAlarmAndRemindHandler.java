/*
 * Adds and removes a session's alarm-and-remind subscription in two whitelists. Key 14 holds it by
 * the session's user id, and key 24 by every monitor id that MonitoringObjectClient lists for that
 * user. StWebSocketPushMsgUtil reads key 14 for per-user alarms and key 24 for monitor-keyed
 * alarms, so one subscribe request enables both push paths.
 */
package com.zw.alarm.handler.websocket;

import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.websocket.WebSocketMessage;
import com.zw.mq.dto.websocket.WebSocketMsgDesc;
import com.zw.mq.handler.WebSocketMessageHandler;
import com.zw.mq.subscribe.SubscribeStore;

import java.util.HashSet;
import java.util.Set;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SubscribeAlarmAndRemindHandler implements WebSocketMessageHandler<Object> {

    private static final Logger log = LoggerFactory.getLogger(SubscribeAlarmAndRemindHandler.class);

    @NonNull
    private final SubscribeStore subscribeStore;
    @NonNull
    private final MonitoringObjectClient monitoringObjectClient;




    @Override
    public WebSocketTopic.Topic topic() {
        return WebSocketTopic.Default.ALARM_AND_REMIND;
    }

    @Override
    public void handle(WebSocketMessage<Object> message) {
        WebSocketMsgDesc desc = message.getDesc();
        Long userId = desc.getUserId();
        // Without a user id the request is ignored, so such a session gets neither whitelist
        // entry.
        if (null == userId) {
            return;
        }
        String sessionId = desc.getSessionId();
        // 保存到白名单
        subscribeStore.addWhite(14, userId, sessionId);
        // An empty result from the client becomes an empty set, so only the per-user entry is
        // effectively added.
        Set<Long> userMonitorIds = monitoringObjectClient.getMonitorListByUserId(userId)
                .orElse(new HashSet<>());
        subscribeStore.addWhite(24, userMonitorIds, sessionId);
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
        subscribeStore.delWhite(14, userId, sessionId);
        // The monitor list is fetched again here, so removal covers the monitors the user has now;
        // disconnect clears key 24 by session regardless.
        Set<Long> userMonitorIds = monitoringObjectClient.getMonitorListByUserId(userId)
                .orElse(new HashSet<>());
        subscribeStore.delWhite(24, userMonitorIds, sessionId);
    }

    @Override
    public void disconnect(String sessionId) {
        // Disconnect carries no user id, so both keys are cleared by session id alone.
        subscribeStore.delWhite(14, sessionId);
        subscribeStore.delWhite(24, sessionId);
    }
}
