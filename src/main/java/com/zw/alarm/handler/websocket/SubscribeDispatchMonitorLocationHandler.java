/*
 * Subscribes a session to live location data for a list of monitor ids. Besides recording the
 * session under key 18 for each id, it asks SubscribeHelper to start or stop location
 * subscriptions for those ids. Subscribe calls the helper before adding whitelist entries, and
 * unsubscribe removes entries before calling the helper. On disconnect the session's monitor ids
 * are recovered from the store, so the helper can be told which ones to release.
 */
package com.zw.alarm.handler.websocket;

import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.websocket.MonitorRelatedInfoSubs;
import com.zw.mq.dto.websocket.WebSocketMessage;
import com.zw.mq.handler.WebSocketMessageHandler;
import com.zw.mq.subscribe.SubscribeHelper;
import com.zw.mq.subscribe.SubscribeStore;

import java.util.List;
import java.util.Set;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SubscribeDispatchMonitorLocationHandler implements WebSocketMessageHandler<MonitorRelatedInfoSubs> {

    private static final Logger log = LoggerFactory.getLogger(SubscribeDispatchMonitorLocationHandler.class);

    @NonNull
    private final SubscribeStore subscribeStore;
    @NonNull
    private final SubscribeHelper subscribeHelper;


    @Override
    public WebSocketTopic.Topic topic() {
        return WebSocketTopic.Default.DISPATCH_LOCATION;
    }

    @Override
    public void handle(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        MonitorRelatedInfoSubs relatedInfo = message.getData().getData();
        List<Long> monitorIds = relatedInfo.getMonitorIds();
        // A null or empty id list returns early, so neither the helper nor the store is touched.
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        subscribeHelper.addSubscribeLocationInfos(monitorIds);
        subscribeStore.addWhite(18, monitorIds,
                message.getDesc().getSessionId());
    }

    @Override
    public void unsubscribe(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        MonitorRelatedInfoSubs relatedInfo = message.getData().getData();
        List<Long> monitorIds = relatedInfo.getMonitorIds();
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        // The whitelist entries are removed first, then the helper releases the same ids.
        subscribeStore.delWhite(18, monitorIds,
                message.getDesc().getSessionId());
        subscribeHelper.unsubscribeLocationInfos(monitorIds);
    }

    @Override
    public void disconnect(String sessionId) {
        // The session's ids are read before its entries are deleted, giving the helper the list it
        // must release.
        Set<Long> moIds = subscribeStore.white(18, sessionId);
        if (CollectionUtils.isEmpty(moIds)) {
            // A session with no entries under key 18 skips both the removal and the helper call.
            return;
        }
        subscribeStore.delWhite(18, sessionId);
        subscribeHelper.unsubscribeLocationInfos(moIds);
    }
}
