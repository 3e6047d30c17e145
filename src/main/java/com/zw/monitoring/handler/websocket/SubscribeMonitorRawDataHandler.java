/*
 * Serves raw-data subscriptions for one monitor at a time. `handle` and `unsubscribe` act only on
 * the first id in the request. Both build add/remove records through `SubscribeHelper`: `handle`
 * sends them as command 40981 and `unsubscribe` as command 40982. The session is tracked in the
 * whitelist under type 19. `disconnect` collects every id the session held and releases them all
 * in a single 40982 command.
 */
package com.zw.monitoring.handler.websocket;

import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.domain.paas.AddOrRemoveSubscribeDo;
import com.zw.mq.dto.websocket.MonitorRelatedInfoSubs;
import com.zw.mq.dto.websocket.WebSocketMessage;
import com.zw.mq.handler.WebSocketMessageHandler;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.mq.subscribe.SubscribeHelper;
import com.zw.mq.subscribe.SubscribeStore;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 说明: 车监控对象单车实时原始数据推送
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class SubscribeMonitorRawDataHandler implements WebSocketMessageHandler<MonitorRelatedInfoSubs> {

    /**
     * 订阅存储模板
     */
    @NonNull
    private final SubscribeStore subscribeStore;
    /**
     * 订阅操作辅助类
     */
    @NonNull
    private final SubscribeHelper subscribeHelper;
    /**
     * 发送平台内部指令工具类
     */
    @NonNull
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;

    @Override
    public WebSocketTopic.Topic topic() {
        return WebSocketTopic.Default.RAW_DATA;
    }

    @Override
    public void handle(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        String sessionId = message.getDesc().getSessionId();

        List<Long> monitorIds = message.getData().getData().getMonitorIds();
        if (CollectionUtils.isEmpty(monitorIds)) { return; }
        // Any ids after the first are ignored.
        Long monitorId = monitorIds.get(0);

        // 封装增加订阅所需数据
        final List<AddOrRemoveSubscribeDo> addSubscribeRawData = this.subscribeHelper.assembleAddOrRemoveSubscribeRawData(
                Collections.singletonList(monitorId)
        );
        // 发送平台内部指令
        if (CollectionUtils.isNotEmpty(addSubscribeRawData)) {
            // The monitor id string is passed as the command's identification value. If the helper
            // returns no records, no command is sent, but the whitelist entry below is still
            // added.
            this.sendPlatformInnerInstructUtil.sendCommand(
                    40981, addSubscribeRawData, String.valueOf(monitorId)
            );
        }
        // 添加订阅ws白名单映射
        this.subscribeStore.addWhite(19, monitorId, sessionId);
    }

    @Override
    public void unsubscribe(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        String sessionId = message.getDesc().getSessionId();

        List<Long> monitorIds = message.getData().getData().getMonitorIds();
        if (CollectionUtils.isEmpty(monitorIds)) { return; }
        Long monitorId = monitorIds.get(0);

        // 删除订阅ws白名单映射
        this.subscribeStore.delWhite(19, monitorId, sessionId);

        // 封装取消订阅所需数据
        final List<AddOrRemoveSubscribeDo> removeSubscribeRawData = this.subscribeHelper.assembleAddOrRemoveSubscribeRawData(
                Collections.singletonList(monitorId)
        );
        // 发送平台内部指令
        if (CollectionUtils.isNotEmpty(removeSubscribeRawData)) {
            this.sendPlatformInnerInstructUtil.sendCommand(
                    40982, removeSubscribeRawData, String.valueOf(monitorId)
            );
        }
    }

    @Override
    public void disconnect(String sessionId) {
        // 判断当前ws连接是否有订阅信息
        Set<Long> moIds = this.subscribeStore.white(19, sessionId);
        // A session with no type-19 ids sends nothing.
        if (CollectionUtils.isEmpty(moIds)) { return; }

        // 删除订阅ws白名单映射
        this.subscribeStore.delWhite(19, sessionId);

        // 封装取消订阅所需数据
        final List<AddOrRemoveSubscribeDo> removeSubscribeRawData = this.subscribeHelper.assembleAddOrRemoveSubscribeRawData(moIds);
        // If no records can be built, the whitelist has already been cleared but no command is
        // sent.
        if (CollectionUtils.isEmpty(removeSubscribeRawData)) { return; }

        // The distinct monitor ids are joined into one identification string. For example, records
        // for monitors 5, 5 and 7 give "5,7".
        final String identificationId = removeSubscribeRawData.stream()
                .map(AddOrRemoveSubscribeDo::getMonitorId)
                .map(String::valueOf)
                .distinct()
                .collect(Collectors.joining(","));
        // 发送平台内部指令
        this.sendPlatformInnerInstructUtil.sendCommand(40982, removeSubscribeRawData, identificationId);
    }
}
