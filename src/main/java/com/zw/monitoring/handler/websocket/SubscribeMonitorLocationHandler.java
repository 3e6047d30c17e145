/*
 * Serves websocket location subscriptions. `handle` registers the requested monitor ids for
 * location tracking and whitelists the session under subscription type 2. It then builds one
 * `MonitorLocationData` per monitor by merging three sources: the cached last location, the
 * current configuration from `MonitoringObjectClient`, and the running status stored in Redis.
 * Each merged record is pushed to the requesting session. `unsubscribe` removes the whitelist
 * entries before releasing the tracking, and `disconnect` does the same for every id the session
 * still holds under type 2.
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
import com.zw.mq.subscribe.SubscribeHelper;
import com.zw.mq.subscribe.SubscribeStore;
import com.zw.paas.dto.MonitorInfo;
import com.zw.paas.dto.MonitorLocationData;
import com.zw.paas.dto.T808GpsInfo;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.pluginmodules.redis.util.LocationHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class SubscribeMonitorLocationHandler implements WebSocketMessageHandler<MonitorRelatedInfoSubs> {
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
     * ws消息操作模板
     */
    @NonNull
    private final WsMessageTemplate wsMessageTemplate;
    /**
     * 位置信息助手
     */
    @NonNull
    private final LocationHelper locationHelper;
    /**
     * 监控对象公共组件服务
     */
    @NonNull
    private final MonitoringObjectClient monitoringObjectClient;
    /**
     * redis操作助手
     */
    @NonNull
    private final RedisHelper redisHelper;

    @Override
    public WebSocketTopic.Topic topic() {
        return WebSocketTopic.Default.SEND_LOCATION;
    }

    @Override
    public void handle(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        // A null or empty id list returns here, before any tracking or whitelist entry is created.
        List<Long> monitorIds = message.getData().getData().getMonitorIds();

        if (CollectionUtils.isEmpty(monitorIds)) { return; }

        // 添加需要订阅位置信息的车辆
        this.subscribeHelper.addSubscribeLocationInfos(monitorIds);

        // The same session id serves as the whitelist key and as the only target of the pushes at
        // the end.
        String sessionId = message.getDesc().getSessionId();
        // 添加车辆订阅ws白名单映射
        this.subscribeStore.addWhite(2, monitorIds, sessionId);

        // 查询监控对象配置信息
        List<MonitorInfo> monitorInfos = monitoringObjectClient.configInfos(monitorIds).orElse(Collections.emptyList());

        // 批量查询车辆位置信息
        final List<String> list = this.locationHelper.lastLocationInfos(monitorIds);
        // 组装返回WS的数据
        final Map<Long, MonitorLocationData> result = new HashMap<>(16);
        // 处理缓存的位置数据
        if (CollectionUtils.isNotEmpty(list)) {
            for (String monitorLocationJsonStr : list) {
                if (StringUtils.isBlank(monitorLocationJsonStr)) {
                    continue;
                }
                // Each cached string is a JSON object whose "data" field holds the location
                // record. It is keyed by the monitor id inside that record, so if two entries
                // share an id, the later one wins.
                MonitorLocationData data = JSON.parseObject(monitorLocationJsonStr).getObject("data", MonitorLocationData.class);
                result.put(data.getMonitorInfo().getMonitorId(), data);
            }
        }
        // 批量查询监控对象最新状态
        List<RedisKey> keys = monitorIds.stream().map(vId -> RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, vId))
                .collect(Collectors.toList());
        // One bulk read returns the status for every requested key. Blank values, for ids with no
        // stored status, are skipped below.
        List<String> values = this.redisHelper.mget(4, keys);
        final Map<Long, StMonitorRunningStatusDo> statusDoMap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(values)) {
            for (String monitorRunningStatusJsonStr : values) {
                if (StringUtils.isBlank(monitorRunningStatusJsonStr)) {
                    continue;
                }
                StMonitorRunningStatusDo stMonitorRunningStatusDo = JSON.parseObject(monitorRunningStatusJsonStr, StMonitorRunningStatusDo.class);
                // The map is keyed by the id inside the parsed JSON, not by its position in the
                // request.
                statusDoMap.put(stMonitorRunningStatusDo.getMonitorId(), stMonitorRunningStatusDo);
            }
        }
        // 循环封装车辆基本信息数据
        monitorInfos.forEach(monitorInfo -> {
            Long monitorId = monitorInfo.getMonitorId();
            // 处理以","做分隔符分割的从业人员联系方式字段
            String professionalPhones = monitorInfo.getProfessionalPhones();
            // The -1 limit keeps empty fields, including trailing ones. For example, "138,,139,"
            // becomes "138/--/139/--", and a blank field becomes "--".
            professionalPhones = StringUtils.isBlank(professionalPhones)
                    ? "--"
                    : Arrays.stream(professionalPhones.split(",", -1))
                    .map(phone -> StringUtils.isBlank(phone) ? "--" : phone)
                    .collect(Collectors.joining("/"));
            monitorInfo.setProfessionalPhones(professionalPhones);
            // 处理以","做分隔符分割的从业人员姓名字段
            String professionalNames = monitorInfo.getProfessionalNames();
            // Unlike phones, blank name fields are kept as empty. For example, "Li,,Wang" becomes
            // "Li//Wang".
            professionalNames = StringUtils.isBlank(professionalNames)
                    ? "--"
                    : StringUtils.join(professionalNames.split(",", -1), "/");
            monitorInfo.setProfessionalNames(professionalNames);
            // 没有缓存的位置数据, 直接使用配置信息处理
            if (!result.containsKey(monitorId)) {
                MonitorLocationData monitorLocationData = new MonitorLocationData();
                monitorLocationData.setMonitorInfo(monitorInfo);
                T808GpsInfo t808GpsInfo = new T808GpsInfo();
                t808GpsInfo.setMonitorStatus(1);
                monitorLocationData.setGpsInfo(t808GpsInfo);
                result.put(monitorId, monitorLocationData);
                return;
            }
            // 有缓存的位置数据
            MonitorLocationData monitorLocationData = result.get(monitorId);
            // The cached record is changed in place, so the entry in `result` is updated without a
            // put. Only grouping, organization, aliases and staff fields are overwritten; all
            // other cached fields stay as they were.
            MonitorInfo redisMonitorInfo = monitorLocationData.getMonitorInfo();
            // 以查询到的最新配置信息对下面信息进行处理
            // 组织架构;车辆分组
            redisMonitorInfo.setGroupNames(monitorInfo.getGroupNames());
            redisMonitorInfo.setOrganizationName(monitorInfo.getOrganizationName());
            // 别名
            redisMonitorInfo.setAliases(monitorInfo.getAliases());
            // 处理从业人员
            redisMonitorInfo.setProfessionalPhones(professionalPhones);
            redisMonitorInfo.setProfessionalNames(professionalNames);
            // 处理车辆状态
            if (statusDoMap.containsKey(monitorId)) {
                StMonitorRunningStatusDo statusDo = statusDoMap.get(monitorId);
                monitorLocationData.getGpsInfo().setMonitorStatus(statusDo.getStatus());
            }
        });

        // 将消息推送给订阅的订阅请求连接
        result.values().forEach(locationData ->
                this.wsMessageTemplate.send(WebSocketTopic.Default.SEND_LOCATION, locationData, sessionId)
        );
    }

    @Override
    public void unsubscribe(WebSocketMessage<MonitorRelatedInfoSubs> message) {
        // The id list is not checked for empty here; it is passed straight to both removals.
        String sessionId = message.getDesc().getSessionId();
        List<Long> monitorIds = message.getData().getData().getMonitorIds();

        // 删除车辆订阅ws白名单映射
        this.subscribeStore.delWhite(2, monitorIds, sessionId);
        // 删除需要订阅位置信息的车辆
        this.subscribeHelper.unsubscribeLocationInfos(monitorIds);
    }

    @Override
    public void disconnect(String sessionId) {
        // 判断当前ws连接是否有订阅信息
        Set<Long> moIds = this.subscribeStore.white(2, sessionId);
        if (CollectionUtils.isEmpty(moIds)) { return; }

        // 删除当前ws连接订阅车辆信息
        this.subscribeStore.delWhite(2, sessionId);
        // 删除需要订阅位置信息的车辆
        this.subscribeHelper.unsubscribeLocationInfos(moIds);
    }

}
