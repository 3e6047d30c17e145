/*
 * Serves running-status subscriptions. `handle` whitelists the session for the requested monitor
 * ids under type 17. If the request names no ids, it falls back to all monitors of the logged-in
 * user and registers them without pushing anything. When ids were given, it reads their statuses
 * from Redis, fills in a default for ids without one, and sends the whole set as one list message.
 * `unsubscribe` and `disconnect` only remove whitelist entries.
 */
package com.zw.monitoring.handler.websocket;

import com.alibaba.fastjson.JSON;
import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.websocket.MonitorRelatedInfoSubs;
import com.zw.mq.dto.websocket.WebSocketMessage;
import com.zw.mq.handler.WebSocketMessageHandler;
import com.zw.mq.message.WsMessageTemplate;
import com.zw.mq.subscribe.SubscribeStore;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 订阅车辆状态推送
 * </p>
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class SubscribeMonitorStatusHandler implements WebSocketMessageHandler<MonitorRelatedInfoSubs> {

    /**
     * 订阅存储模板
     */
    @NonNull
    private final SubscribeStore subscribeStore;
    /**
     * ws消息操作模板
     */
    @NonNull
    private final WsMessageTemplate wsMessageTemplate;
    /**
     * redis操作助手
     */
    @NonNull
    private final RedisHelper redisHelper;
    
    /**
     * 监控对象公共组件 - feign客户端
     */
    private final MonitoringObjectClient monitoringObjectClient;
    

    @Override
    public WebSocketTopic.Topic topic() {
        return WebSocketTopic.Default.TREE_MONITOR_RUNNING_STATUS;
    }

    @Override
    public void handle(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        String sessionId = message.getDesc().getSessionId();
        MonitorRelatedInfoSubs monitorRelatedInfoSubs = message.getData().getData();
    
        Collection<Long> monitorIds = monitorRelatedInfoSubs.getMonitorIds();
        boolean subMonitorIsEmpty = CollectionUtils.isEmpty(monitorIds);
        Long userId = message.getDesc().getUserId();
        // The handler gives up only when both the ids and the user are missing. A null user with
        // explicit ids still proceeds.
        if (userId == null && subMonitorIsEmpty) { return; }
    
        // 上送monitorIds为空时, 取登录用户的车辆
        if (subMonitorIsEmpty) {
            // An empty Optional becomes null, which the next check turns into an early return.
            monitorIds = monitoringObjectClient.getMonitorListByUserId(userId).orElse(null);
        }
        if (CollectionUtils.isEmpty(monitorIds)) { return; }
        // 添加车辆状态订阅ws白名单映射
        this.subscribeStore.addWhite(17, monitorIds, sessionId);
    
        // 未指定车辆ids时不立即返回数据
        if (subMonitorIsEmpty) {
            return;
        }

        // 批量查询车辆最新状态
        List<RedisKey> keys = monitorIds.stream().map(mId -> RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, mId))
                .collect(Collectors.toList());
        List<String> values = this.redisHelper.mget(4, keys);
        final List<StMonitorRunningStatusDo> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(values)) {
            for (String monitorRunningStatusJsonStr : values) {
                if (StringUtils.isBlank(monitorRunningStatusJsonStr)) {
                    continue;
                }
                StMonitorRunningStatusDo stMonitorRunningStatusDo = JSON.parseObject(monitorRunningStatusJsonStr, StMonitorRunningStatusDo.class);
                // A blank `groupIds` is normalized to an empty string; the default records below
                // get the same value.
                if (StringUtils.isBlank(stMonitorRunningStatusDo.getGroupIds())) {
                    stMonitorRunningStatusDo.setGroupIds("");
                }
                list.add(stMonitorRunningStatusDo);
            }
        }
        // redis中没有状态的车辆使用默认状态
        Set<Long> statusIds = list.stream().map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet());
        monitorIds.forEach(id -> {
            if (!statusIds.contains(id)) {
                StMonitorRunningStatusDo defaultStatusDo = new StMonitorRunningStatusDo(id, 1);
                defaultStatusDo.setGroupIds("");
                list.add(defaultStatusDo);
            }
        });
        // Every requested id ends up either parsed or defaulted, so with a non-empty id list this
        // check passes.
        if (CollectionUtils.isNotEmpty(list)) {
            this.wsMessageTemplate.send(WebSocketTopic.Default.TREE_MONITOR_RUNNING_STATUS, list, sessionId);
        }
    }

    @Override
    public void unsubscribe(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        String sessionId = message.getDesc().getSessionId();
        // No empty check is made; the list goes straight to the whitelist removal.
        List<Long> monitorIds = message.getData().getData().getMonitorIds();
        // 删除车辆状态订阅ws白名单映射
        this.subscribeStore.delWhite(17, monitorIds, sessionId);
    }

    @Override
    public void disconnect(String sessionId) {
        // 删除车辆状态订阅ws白名单映射
        this.subscribeStore.delWhite(17, sessionId);
    }

}
