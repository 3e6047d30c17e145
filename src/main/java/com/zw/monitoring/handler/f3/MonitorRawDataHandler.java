/*
 * Forwards raw-data messages (id 49158) over WebSocket to the sessions returned by
 * subscribeStore.white for type 19, and drops the message when there are none. Unlike the location
 * handler, it reads the monitor ID from the descriptor and sends the whole F3Message, descriptor
 * included.
 */
package com.zw.monitoring.handler.f3;

import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.mq.message.WsMessageTemplate;
import com.zw.mq.subscribe.SubscribeStore;
import com.zw.paas.dto.MonitorRawData;

import java.util.Set;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class MonitorRawDataHandler implements F3MessageHandler<MonitorRawData> {

    private static final Logger log = LoggerFactory.getLogger(MonitorRawDataHandler.class);

    @NonNull
    private final SubscribeStore subscribeStore;

    @NonNull
    private final WsMessageTemplate wsMessageTemplate;

    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        return desc.getMsgId() == 49158;
    }

    @Override
    public void handle(F3Message<MonitorRawData> message) {
        Long monitorId = message.getDesc().getMonitorId();
        Set<String> sessionId = subscribeStore.white(19, monitorId);
        if (CollectionUtils.isEmpty(sessionId)) {
            return;
        }
        wsMessageTemplate.send(WebSocketTopic.Default.RAW_DATA, message, sessionId);
    }
}
