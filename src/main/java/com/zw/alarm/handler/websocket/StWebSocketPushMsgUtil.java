/*
 * Turns concrete-dispatch events into WebSocket pushes. Each method looks up the whitelist in the
 * shared SubscribeStore under a numeric key and an id (a monitor, user, relation or task id). Only
 * when that set is non-empty does it build a payload and pass it, with the set, to
 * WsMessageTemplate.send under a fixed topic. The keys match those written by the
 * Subscribe*Handler classes, for example 12 with SubscribeMonitorDispatchStatusHandler and 13 with
 * SubscribeMonitorDispatchOrderStatusHandler, so a push reaches only sessions that subscribed to
 * that id. The class keeps no state beyond its two injected collaborators.
 */
package com.zw.alarm.handler.websocket;

import com.zw.alarm.domain.RemindInfoDo;
import com.zw.alarm.domain.StMonitorDispatchOrderStatusDo;
import com.zw.alarm.domain.StMonitorDispatchStatusDo;
import com.zw.alarm.domain.StMonitorLocationStatusDo;
import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.alarm.domain.StTaskInfoDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.common.util.DateUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.message.WsMessageTemplate;
import com.zw.mq.subscribe.SubscribeStore;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description 商砼的web socket消息推送
 */
@Component
public class StWebSocketPushMsgUtil {

    private static final Logger log = LoggerFactory.getLogger(StWebSocketPushMsgUtil.class);

    /**
     * Holds the whitelists that the subscribe handlers fill; every push method here only reads
     * from it with white and never writes.
     */
    private final SubscribeStore subscribeStore;
    private final WsMessageTemplate wsMessageTemplate;

    public StWebSocketPushMsgUtil(SubscribeStore subscribeStore, WsMessageTemplate wsMessageTemplate) {
        this.subscribeStore = subscribeStore;
        this.wsMessageTemplate = wsMessageTemplate;
    }

    /**
     * @Description 推送监控对象调度状态信息
     * @param monitorId
     * @param dispatchStatus
     * @return void
     */
    public void pushMonitorDispatchStatusMsg(Long monitorId, Integer dispatchStatus) {
        // Key 12 is the key SubscribeMonitorDispatchStatusHandler registers monitor ids under, so
        // only sessions that asked for this monitor's dispatch status are found.
        Set<String> subscribeDispatchStatusSessionIds = subscribeStore.white(12,
                monitorId);
        if (CollectionUtils.isNotEmpty(subscribeDispatchStatusSessionIds)) {
            // A null or empty result means nobody is listening, and no payload is built or sent.
            wsMessageTemplate.send(WebSocketTopic.Default.DISPATCH_STATUS,
                    new StMonitorDispatchStatusDo(monitorId, dispatchStatus), subscribeDispatchStatusSessionIds);
        }
    }

    /**
     * @Description 推送顺序派单订单状态信息
     * @param taskId
     * @param dispatchingId
     * @param monitorId
     * @param dispatchOrderStatus
     * @return void
     */
    public void pushDispatchOrderStatusMsg(Long taskId, Long dispatchingId, Long monitorId, Integer dispatchOrderStatus,
                                           LocalDateTime leaveFactoryTime) {
        // Key 13 pairs with SubscribeMonitorDispatchOrderStatusHandler; recipients are found by
        // monitor id even though the payload also carries the task and dispatching ids.
        Set<String> subscribeDispatchOrderStatusSessionIds =
                subscribeStore.white(13, monitorId);
        if (CollectionUtils.isNotEmpty(subscribeDispatchOrderStatusSessionIds)) {
            // A missing leave-factory time goes out as null, because the formatter is only called
            // on a non-null value.
            String leaveFactoryTimeStr =
                    null == leaveFactoryTime ? null : LocalDateUtils.dateTimeFormat(leaveFactoryTime);
            wsMessageTemplate.send(WebSocketTopic.Default.DISPATCH_ORDER_STATUS,
                    new StMonitorDispatchOrderStatusDo(taskId, dispatchingId, monitorId, dispatchOrderStatus,
                            leaveFactoryTimeStr), subscribeDispatchOrderStatusSessionIds);
        }
    }

    /**
     * @Description 推送监控对象运行状态推送
     * @param monitorId
     * @param runningStatusDo
     * @return void
     */
    public void pushMonitorRunningStatusMsg(Long monitorId, StMonitorRunningStatusDo runningStatusDo) {
        // Two independent audiences are served. Key 1 gets a new object holding just the monitor
        // id and status, while key 17 below gets the caller's object unchanged; each is sent only
        // if its own set is non-empty.
        Set<String> subscribeMonitorRunningStatusSessionIds =
                subscribeStore.white(1, monitorId);
        if (CollectionUtils.isNotEmpty(subscribeMonitorRunningStatusSessionIds)) {
            wsMessageTemplate.send(WebSocketTopic.Default.MONITOR_RUNNING_STATUS,
                    new StMonitorRunningStatusDo(monitorId, runningStatusDo.getStatus()),
                    subscribeMonitorRunningStatusSessionIds);
        }
        Set<String> subscribeTreeMonitorRunningStatusSessionIds =
                subscribeStore.white(17, monitorId);
        if (CollectionUtils.isNotEmpty(subscribeTreeMonitorRunningStatusSessionIds)) {
            // The tree topic is sent a list, so the single status is wrapped in a one-element
            // list.
            List<StMonitorRunningStatusDo> list = new ArrayList<>();
            list.add(runningStatusDo);
            wsMessageTemplate.send(WebSocketTopic.Default.TREE_MONITOR_RUNNING_STATUS, list,
                    subscribeTreeMonitorRunningStatusSessionIds);
        }

    }

    /**
     * @Description 推送未调度出厂报警信息
     * @param remindContent
     * @param remindType
     * @param relationId
     * @param alarmType
     * @param alarmStartTime
     * @return void
     */
    public void pushNoDispatchOutFactoryAlarm(String remindContent, Integer remindType, Long relationId,
                                              Integer alarmType, String alarmStartTime) {
        // Key 24 is filled by SubscribeAlarmAndRemindHandler with a subscribing user's monitor
        // ids, so relationId is looked up as a monitor id. The payload's user id is left null
        // because recipients are found by monitor, not by user.
        Set<String> subscribeGlobalAlarmAndRemindSessionIds =
                subscribeStore.white(24, relationId);
        if (CollectionUtils.isNotEmpty(subscribeGlobalAlarmAndRemindSessionIds)) {
            wsMessageTemplate.send(WebSocketTopic.Default.ALARM_AND_REMIND,
                    new RemindInfoDo(remindType, relationId, alarmType, remindContent, null, alarmStartTime),
                    subscribeGlobalAlarmAndRemindSessionIds);
        }
    }

    /**
     * @Description 推送运输类实时报警数据
     * @param remindContent 报警或提醒内容
     * @param setTheUserIdOfAlarmAndRemind 用户id
     * @param remindType 提醒类型
     * @param relationId 关联id
     * @param alarmType 报警类型
     * @param alarmStartTime 报警起始时间
     */
    public void pushAlarmAndRemindMsg(String remindContent, Long setTheUserIdOfAlarmAndRemind,
                                      Integer remindType, Long relationId, Integer alarmType, String alarmStartTime) {
        // Key 14 is registered per user id by SubscribeAlarmAndRemindHandler, and that user id is
        // also written into the payload. This method and the one above share ALARM_AND_REMIND and
        // differ only in how recipients are found.
        Set<String> subscribeAlarmAndRemindSessionIds =
                subscribeStore.white(14, setTheUserIdOfAlarmAndRemind);
        if (CollectionUtils.isNotEmpty(subscribeAlarmAndRemindSessionIds)) {
            wsMessageTemplate.send(WebSocketTopic.Default.ALARM_AND_REMIND,
                    new RemindInfoDo(remindType, relationId, alarmType, remindContent, setTheUserIdOfAlarmAndRemind,
                            alarmStartTime), subscribeAlarmAndRemindSessionIds);
        }
    }

    /**
     * @Description 推送车辆位置状态信息
     * @param dispatching
     * @param locationStatus
     * @param time
     * @return void
     */
    public void pushMonitorLocationStatusMsg(VehicleDispatchingDo dispatching, Integer locationStatus,
                                             LocalDateTime time) {
        // Recipients come from key 15, looked up by the dispatching record's vehicle id;
        // SubscribeMonitorLocationStatusHandler fills this key with the monitor ids it receives.
        Set<String> subscribeMonitorLocationStatusSessionIds = subscribeStore.white(15,
                dispatching.getVehicleId());
        if (CollectionUtils.isNotEmpty(subscribeMonitorLocationStatusSessionIds)) {
            // The payload copies the task, dispatching, vehicle, brand, alias, factory and site
            // fields from the dispatching record. The time is formatted with DateUtil.HM and
            // becomes "--" when that formatter returns no value.
            StMonitorLocationStatusDo monitorLocationStatus =
                    new StMonitorLocationStatusDo(dispatching.getTaskId(), dispatching.getId(), dispatching.getVehicleId(),
                            locationStatus, dispatching.getBrand(), dispatching.getVehicleAliases(),
                            dispatching.getFactory(), dispatching.getConstructionSite(),
                            DateUtil.HM.format(time).orElse("--"));
            wsMessageTemplate.send(WebSocketTopic.Default.MONITOR_LOCATION_STATUS, monitorLocationStatus,
                    subscribeMonitorLocationStatusSessionIds);
        }
    }


    /**
     * @Description 推送任务信息
     * @param taskId
     * @param dispatchVehicles
     * @param estimatedSquareVolume
     * @param deliveries
     * @param rateOfProgress
     * @param taskState
     * @return void
     */
    public void pushTaskInfoMsg(Long taskId, Integer dispatchVehicles, String estimatedSquareVolume, String deliveries,
                                String rateOfProgress, Integer taskState) {
        // Key 16 is looked up by task id rather than by a monitor id, so subscribers must have
        // registered the task itself.
        Set<String> subscribeTaskInfoSessionIds = subscribeStore.white(16, taskId);
        if (CollectionUtils.isNotEmpty(subscribeTaskInfoSessionIds)) {
            StTaskInfoDo taskInfo = new StTaskInfoDo(taskId, dispatchVehicles, estimatedSquareVolume, deliveries,
                    rateOfProgress, taskState);
            wsMessageTemplate.send(WebSocketTopic.Default.TASK_INFO, taskInfo, subscribeTaskInfoSessionIds);
        }

    }
}
