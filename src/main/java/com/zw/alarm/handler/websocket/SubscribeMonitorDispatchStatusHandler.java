/*
 * Maintains key 12 of SubscribeStore, the set StWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg
 * reads by monitor id. handle adds the session for each monitor id in the request, and unsubscribe
 * removes it for the ids given. disconnect drops the session from key 12 entirely.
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
 * @Description 监控对象调度状态信息订阅
 */
@Component
@RequiredArgsConstructor
public class SubscribeMonitorDispatchStatusHandler implements WebSocketMessageHandler<MonitorRelatedInfoSubs> {

    private static final Logger log = LoggerFactory.getLogger(SubscribeMonitorDispatchStatusHandler.class);

    @NonNull
    private final SubscribeStore subscribeStore;


    @Override
    public WebSocketTopic.Topic topic() {
        return WebSocketTopic.Default.DISPATCH_STATUS;
    }

    @Override
    public void handle(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        MonitorRelatedInfoSubs relatedInfo = message.getData().getData();
        List<Long> monitorIds = relatedInfo.getMonitorIds();
        // A null or empty monitor list returns early, so an empty request neither adds nor removes
        // anything.
        if(CollectionUtils.isEmpty(monitorIds)){
            return;
        }
        String sessionId = message.getDesc().getSessionId();
        // Each listed monitor id gains this session, so dispatch-status pushes for any of them are
        // delivered to it.
        subscribeStore.addWhite(12, monitorIds, sessionId);
    }

    @Override
    public void unsubscribe(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        MonitorRelatedInfoSubs relatedInfo = message.getData().getData();
        List<Long> monitorIds = relatedInfo.getMonitorIds();
        if(CollectionUtils.isEmpty(monitorIds)){
            return;
        }
        String sessionId = message.getDesc().getSessionId();
        // Removal is limited to the ids in this request; entries added by other requests of the
        // same session remain.
        subscribeStore.delWhite(12, monitorIds, sessionId);
    }

    @Override
    public void disconnect(String sessionId) {
        // Disconnect knows only the session, so all of its key 12 entries are removed at once.
        subscribeStore.delWhite(12, sessionId);
    }
}
