/*
 * Adds and removes a WebSocket session's subscriptions to task information, kept in the shared
 * SubscribeStore under type code 16. It has the same three paths as the monitor status handler:
 * handle adds task ids, unsubscribe removes the listed ids, and disconnect passes only the session
 * id.
 */
package com.zw.alarm.handler.websocket;

import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.websocket.TaskRelatedInfoSubs;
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

@Component
@RequiredArgsConstructor
public class SubscribeTaskInfoHandler implements WebSocketMessageHandler<TaskRelatedInfoSubs> {
    private static final Logger log = LoggerFactory.getLogger(SubscribeTaskInfoHandler.class);
    @NonNull
    private final SubscribeStore subscribeStore;

    @Override
    public WebSocketTopic.Topic topic() {
        // Pairs the task info topic with subscription type 16, which every store call in this
        // class passes.
        return WebSocketTopic.Default.TASK_INFO;
    }

    @Override
    public void handle(WebSocketMessage<TaskRelatedInfoSubs> webSocketMessage) {
        //核心数据
        List<Long> taskIds = webSocketMessage.getData().getData().getTaskIds();

        //为空则不处理
        if (CollectionUtils.isEmpty(taskIds)) {
            // A null taskIds list counts as empty here, so such a request never reaches the store.
            return;
        }
        // 16: 任务信息订阅类型
        subscribeStore.addWhite(16, taskIds, webSocketMessage.getDesc().getSessionId());
    }

    @Override
    public void unsubscribe(WebSocketMessage<TaskRelatedInfoSubs> webSocketMessage) {
        //删除白名单
        List<Long> taskIds = webSocketMessage.getData().getData().getTaskIds();

        //为空则不处理
        if (CollectionUtils.isEmpty(taskIds)) {
            return;
        }
        // The type code must stay 16 to match handle; a different code would leave the session's
        // task subscriptions in place.
        subscribeStore.delWhite(16, taskIds, webSocketMessage.getDesc().getSessionId());
    }

    /**
     * Gets no message, so removal goes by session id and type code alone.
     */
    @Override
    public void disconnect(String sessionId) {
        //删除白名单
        subscribeStore.delWhite(16, sessionId);
    }
}
