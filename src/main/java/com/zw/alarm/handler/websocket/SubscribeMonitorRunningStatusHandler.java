/*
 * Adds and removes a WebSocket session's subscriptions to the running status of monitoring
 * objects, all kept in the shared SubscribeStore under type code 1. handle adds the listed monitor
 * ids for the session. unsubscribe removes the listed ids. disconnect passes only the session id
 * to the store.
 */
package com.zw.alarm.handler.websocket;

import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.websocket.MonitorRelatedInfoSubs;
import com.zw.mq.dto.websocket.WebSocketMessage;
import com.zw.mq.handler.WebSocketMessageHandler;
import com.zw.mq.subscribe.SubscribeStore;

import java.util.List;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 订阅监控对象运行状态处理器
 */
@Component
@RequiredArgsConstructor
public class SubscribeMonitorRunningStatusHandler implements WebSocketMessageHandler<MonitorRelatedInfoSubs> {
    private static final Logger log = LoggerFactory.getLogger(SubscribeMonitorRunningStatusHandler.class);
    @NonNull
    private final SubscribeStore subscribeStore;

    @Override
    public WebSocketTopic.Topic topic() {
        // Each handler returns its own topic; this one pairs the monitor running status topic with
        // subscription type 1 used below.
        return WebSocketTopic.Default.MONITOR_RUNNING_STATUS;
    }

    /**
     * 订阅
     */
    @Override
    public void handle(WebSocketMessage<MonitorRelatedInfoSubs> webSocketMessage) {
        //核心数据
        List<Long> monitorIds = webSocketMessage.getData().getData().getMonitorIds();

        //为空则不处理
        if (CollectionUtils.isEmpty(monitorIds)) {
            // CollectionUtils.isEmpty treats null as empty, so a request whose monitorIds field is
            // missing exits here the same way as an empty list, and the store is not called.
            return;
        }
        // 1: 监控对象运行状态订阅类型
        subscribeStore.addWhite(1, monitorIds, webSocketMessage.getDesc().getSessionId());
    }

    @Override
    public void unsubscribe(WebSocketMessage<MonitorRelatedInfoSubs> webSocketMessage) {
        //删除白名单
        //核心数据
        List<Long> monitorIds = webSocketMessage.getData().getData().getMonitorIds();

        //为空则不处理
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        // Uses the same type code 1 as handle, so the removal targets the same subscriptions that
        // handle added for this session.
        subscribeStore.delWhite(1, monitorIds, webSocketMessage.getDesc().getSessionId());
    }

    /**
     * A disconnect carries no id list, so this call gives the store only the type code and the
     * session id.
     */
    @Override
    public void disconnect(String sessionId) {
        //删除白名单
        subscribeStore.delWhite(1, sessionId);
    }
}
