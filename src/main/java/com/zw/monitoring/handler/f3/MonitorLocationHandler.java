/*
 * Handles F3 location messages and pushes them over WebSocket to two kinds of subscribers. For
 * sessions returned by subscribeStore.white for type 2, it first adds the running status from
 * Redis and the object's names and contact fields from the monitoring object service, then sends
 * on the location topic. Sessions returned for type 18 get the same data object on the dispatch
 * topic, with the monitor status cleared. Both branches change the one MonitorLocationData in
 * place. The dispatch push therefore sees the added names, and the third-party last-location
 * update at the end gets whatever state the two branches left.
 */
package com.zw.monitoring.handler.f3;

import com.alibaba.fastjson.JSON;
import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.mq.message.WsMessageTemplate;
import com.zw.mq.subscribe.SubscribeStore;
import com.zw.paas.dto.MonitorInfo;
import com.zw.paas.dto.MonitorLocationData;
import com.zw.paas.dto.T808GpsInfo;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.third.handler.ThirdPartyDataMaintenance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MonitorLocationHandler implements F3MessageHandler<MonitorLocationData> {

    private static final Logger log = LoggerFactory.getLogger(MonitorLocationHandler.class);

    @NonNull
    private final SubscribeStore subscribeStore;

    @NonNull
    private final WsMessageTemplate wsMessageTemplate;

    @NonNull
    private final MonitoringObjectClient monitoringObjectClient;

    @NonNull
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;
    
    @NonNull
    private final RedisHelper redisHelper;

    public MonitorLocationHandler(@NonNull SubscribeStore subscribeStore,
                                  @NonNull WsMessageTemplate wsMessageTemplate,
                                  @NonNull MonitoringObjectClient monitoringObjectClient,
                                  @NonNull ThirdPartyDataMaintenance thirdPartyDataMaintenance,
                                  @NonNull RedisHelper redisHelper) {
        this.subscribeStore = subscribeStore;
        this.wsMessageTemplate = wsMessageTemplate;
        this.monitoringObjectClient = monitoringObjectClient;
        this.thirdPartyDataMaintenance = thirdPartyDataMaintenance;
        this.redisHelper = redisHelper;
    }

    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        // Matches only message id 512; any other id returns false.
        return desc.getMsgId() == 512;
    }

    @Override
    public void handle(F3Message<MonitorLocationData> message) {
        MonitorLocationData messageData = message.getData();
        MonitorInfo monitorInfo = messageData.getMonitorInfo();
        T808GpsInfo gpsInfo = messageData.getGpsInfo();
        Long monitorId = monitorInfo.getMonitorId();
        // Enrichment runs only when at least one session is subscribed, so unwatched objects cause
        // no Redis or remote calls.
        Set<String> sessionIds = subscribeStore.white(2, monitorId);
        if (CollectionUtils.isNotEmpty(sessionIds)) {
        	RedisKey monitorRunningStatusKey = RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, monitorId);
            // Reads with Redis index 4, the same index MonitorStatusHandler writes running
            // statuses to; a missing or blank value leaves the GPS status as received.
            String runningStatusJsonStr = redisHelper.getString(4, monitorRunningStatusKey);
            if (StringUtils.isNotBlank(runningStatusJsonStr)) {
				StMonitorRunningStatusDo runningStatusDo = JSON.parseObject(runningStatusJsonStr, StMonitorRunningStatusDo.class);
				gpsInfo.setMonitorStatus(runningStatusDo.getStatus());
			}
            // Asks configInfos for this single ID; an empty Optional becomes an empty list, and
            // only the first returned entry is used.
            List<MonitorInfo> monitorInfos = monitoringObjectClient.configInfos(Collections.singletonList(monitorId)).orElse(new ArrayList<>());
            if (CollectionUtils.isNotEmpty(monitorInfos)) {
                MonitorInfo info = monitorInfos.get(0);
                monitorInfo.setMonitorName(info.getMonitorName());
                monitorInfo.setAliases(info.getAliases());
                monitorInfo.setGroupNames(info.getGroupNames());
                monitorInfo.setOrganizationName(info.getOrganizationName());
                String professionalNames = info.getProfessionalNames();
                // Comma-separated names are rejoined with slashes, and split with limit -1 keeps
                // trailing empty pieces, so "a,,b," becomes "a//b/"; a blank whole value becomes
                // "--".
                professionalNames = (StringUtils.isBlank(professionalNames) ? "--" : StringUtils.join(professionalNames.split(",",-1),"/"));
                monitorInfo.setProfessionalNames(professionalNames);
                String professionalPhones = info.getProfessionalPhones();
                // Phones are joined with slashes the same way, but each blank piece becomes "--",
                // so "x,,y" gives "x/--/y".
                professionalPhones = ((StringUtils.isBlank(professionalPhones) ? "--" : Arrays.stream(professionalPhones.split(",",-1)).map(phone -> (StringUtils.isBlank(phone) ? "--" :phone)).collect(Collectors.joining("/"))));
                monitorInfo.setProfessionalPhones(professionalPhones);
            }
            wsMessageTemplate.send(WebSocketTopic.Default.SEND_LOCATION, messageData, sessionIds);
        }

        Set<String> subscribeDispatchSessionIds = subscribeStore.white(18, monitorId);
        if (CollectionUtils.isNotEmpty(subscribeDispatchSessionIds)){
            // Because messageData is shared, clearing the status here also means the third-party
            // update below gets a null status whenever dispatch subscribers exist.
            gpsInfo.setMonitorStatus(null);
            wsMessageTemplate.send(WebSocketTopic.Default.DISPATCH_LOCATION, messageData, subscribeDispatchSessionIds);
        }
        // Runs for every message, whether or not anyone subscribed, so the latest monitor and GPS
        // info is always recorded.
        thirdPartyDataMaintenance.updateMonitorNeedPushLastLocation(monitorId, NeedPushLastLocation.init(monitorInfo, gpsInfo));
    }
}
