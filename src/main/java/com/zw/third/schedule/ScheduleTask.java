/*
 * On the cron schedule named by the property schedule.approve.third-party-resubscribe-location, it
 * reads the monitor ids from the subscribe store's white set for "thirdPartyMonitorLocation" and
 * renews their subscription as inner instruction 40981. Ids are sent in batches of 500, and any
 * exception is logged so the run ends quietly.
 */
package com.zw.third.schedule;

import com.google.common.collect.Lists;
import com.zw.mq.domain.paas.AddOrRemoveSubscribeDo;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.mq.subscribe.SubscribeStore;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@EnableScheduling // 启用Scheduling
@Configuration
public class ScheduleTask {
    private static final Logger log = LoggerFactory.getLogger(ScheduleTask.class);

    private final SubscribeStore subscribeStore;
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;

    @Scheduled(cron = "${schedule.approve.third-party-resubscribe-location}")
    public void thirdPartyResubscribeLocation() {
        try {
            // 第三方平台订阅的位置信息，定时续订，每500个一批通过内部指令下发
            Set<Long> moIds = subscribeStore.white(25, "thirdPartyMonitorLocation");
            if (CollectionUtils.isEmpty(moIds)) {
                return;
            }
            // Each monitor id gets a subscription list holding the single value 512.
            List<AddOrRemoveSubscribeDo> addSubscribeDos = moIds.stream().map(moId -> new AddOrRemoveSubscribeDo(moId, Collections.singletonList(512))).collect(Collectors.toList());
            // The id of the first element serves as the identification id for every batch.
            String identificationId = String.valueOf(addSubscribeDos.get(0).getMonitorId());
            // For example, 1200 ids are sent as three commands of 500, 500 and 200, all with that
            // same identification id.
            Lists.partition(addSubscribeDos, 500).forEach(list -> sendPlatformInnerInstructUtil.sendCommand(40981, list, identificationId));
            log.info("第三方平台车辆续订，监控对象id: {}", moIds);
        } catch (Exception e) {
            log.error("第三方平台订阅的位置信息续订失败：", e);
        }
    }

    /**
     * Both collaborators are supplied by Spring through this constructor.
     */
    public ScheduleTask(SubscribeStore subscribeStore, SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil) {
        this.subscribeStore = subscribeStore;
        this.sendPlatformInnerInstructUtil = sendPlatformInnerInstructUtil;
    }
}
