/*
 * Reads, pushes and stores the running status of monitoring objects. Each monitor's status sits in
 * Redis as an StMonitorRunningStatusDo under a per-monitor key. getMonitorRunningStatus reads it,
 * uses status 1 when the key is absent, and fills blank group ids from the monitoring-object
 * client. The push-only method changes the record it read and sends it without writing. The
 * push-and-save methods build a new record, copy the stored status in as oldStatus, write it to
 * Redis, then push it.
 */
package com.zw.alarm.util;

import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.monitoring.object.dto.group.GroupMonitorDto;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.template.RedisTemplateFour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 监控对象运行状态推送与存储工具
 */
@Component
public class MonitorRunningStatusUtil {

    /**
     * Holds the status records, one per monitor under RedisKeys.MONITOR_RUNNING_STATUS.
     */
    private final RedisTemplateFour redisTemplateFour;

    /**
     * Source of each monitor's group membership, read by getMonitorGroupIds.
     */
    private final MonitoringObjectClient monitoringObjectClient;

    private final StWebSocketPushMsgUtil stWebSocketPushMsgUtil;

    public MonitorRunningStatusUtil(RedisTemplateFour redisTemplateFour,
                                    MonitoringObjectClient monitoringObjectClient,
                                    StWebSocketPushMsgUtil stWebSocketPushMsgUtil) {
        this.redisTemplateFour = redisTemplateFour;
        this.monitoringObjectClient = monitoringObjectClient;
        this.stWebSocketPushMsgUtil = stWebSocketPushMsgUtil;
    }

    /**
     * 推送运行状态到前端，不记录redis
     *
     * @param monitorId        监控对象id
     * @param newRunningStatus 推送的新状态
     */
    public void pushMonitorRunningStatusMsg(Long monitorId, Integer newRunningStatus) {
        // This is either the stored record or a new default with status 1; it is only changed in
        // memory, never written back.
        StMonitorRunningStatusDo monitorRunningStatus = getMonitorRunningStatus(monitorId);
        // oldStatus must be taken before status is overwritten. For example, stored 2 and new 3
        // push oldStatus 2 and status 3. Swapping these lines would push 3 for both.
        monitorRunningStatus.setOldStatus(monitorRunningStatus.getStatus());
        monitorRunningStatus.setStatus(newRunningStatus);
        stWebSocketPushMsgUtil.pushMonitorRunningStatusMsg(monitorId, monitorRunningStatus);
    }

    /**
     * 推送运行状停到前端，且记录redis
     *
     * @param monitorId        监控对象id
     * @param newRunningStatus 推送的新状态
     */
    public void pushAndSaveMonitorRunningStatusMsg(Long monitorId, Integer newRunningStatus) {
        // Group ids are fetched here unconditionally, even if the stored record already has them.
        String newGroupIds = getMonitorGroupIds(monitorId);
        StMonitorRunningStatusDo newStMonitorRunningStatusDo = new StMonitorRunningStatusDo(monitorId, newRunningStatus);
        // This reads Redis before the set below, so oldStatus is the value before this write, or 1
        // when there is none. If the stored group ids are blank, this read makes one more group
        // lookup.
        newStMonitorRunningStatusDo.setOldStatus(getMonitorRunningStatus(monitorId).getStatus());
        newStMonitorRunningStatusDo.setGroupIds(newGroupIds);
        // The write comes before the push, so Redis already holds what clients receive.
        redisTemplateFour.opsForValue(StMonitorRunningStatusDo.class)
                .set(RedisKeys.MONITOR_RUNNING_STATUS.of(monitorId), newStMonitorRunningStatusDo);
        stWebSocketPushMsgUtil.pushMonitorRunningStatusMsg(monitorId, newStMonitorRunningStatusDo);
    }

    /**
     * 推送运行状停到前端，且记录redis
     *
     * @param monitorId        监控对象id
     * @param newRunningStatus 推送的新状态
     * @param groupIds         已知groupIds的情况下，不需要查询
     */
    public void pushAndSaveMonitorRunningStatusMsg(Long monitorId, Integer newRunningStatus, String groupIds) {
        // A null, empty or whitespace-only value falls back to the lookup, so callers that don't
        // know the groups may pass null.
        if (StringUtils.isBlank(groupIds)) {
            groupIds = getMonitorGroupIds(monitorId);
        }
        StMonitorRunningStatusDo newStMonitorRunningStatusDo = new StMonitorRunningStatusDo(monitorId, newRunningStatus);
        newStMonitorRunningStatusDo.setOldStatus(getMonitorRunningStatus(monitorId).getStatus());
        newStMonitorRunningStatusDo.setGroupIds(groupIds);
        redisTemplateFour.opsForValue(StMonitorRunningStatusDo.class)
                .set(RedisKeys.MONITOR_RUNNING_STATUS.of(monitorId), newStMonitorRunningStatusDo);
        stWebSocketPushMsgUtil.pushMonitorRunningStatusMsg(monitorId, newStMonitorRunningStatusDo);
    }

    /**
     * 获取监控对象当前状态，并填充监控对象分组信息
     *
     * @param monitorId 监控对象ID
     * @return 运行状态DO
     */
    public StMonitorRunningStatusDo getMonitorRunningStatus(Long monitorId) {
        // 缓存中没有时默认状态为 1
        StMonitorRunningStatusDo runningStatusDo = Optional.ofNullable(redisTemplateFour
                .opsForValue(StMonitorRunningStatusDo.class)
                .get(RedisKeys.MONITOR_RUNNING_STATUS.of(monitorId))).orElse(new StMonitorRunningStatusDo(monitorId, 1));
        // Applies to a stored record without groups and to the default built above; the filled
        // value is not saved to Redis.
        if (StringUtils.isBlank(runningStatusDo.getGroupIds())) {
            runningStatusDo.setGroupIds(getMonitorGroupIds(monitorId));
        }
        return runningStatusDo;
    }

    /**
     * 获取监控对象分组Id字符串，以逗号分隔。
     *
     * @param monitorId 监控对象
     * @return 分组id字符串
     */
    private String getMonitorGroupIds(Long monitorId) {
        try {
            // Asks for the groups of this one monitor only and unwraps the reply with get(); an
            // exception from either step goes to the catch below.
            List<GroupMonitorDto> groupMonitorList = monitoringObjectClient.listVehicleGroupByMonitorIds(
                    Collections.singletonList(monitorId)).get();
            // A null list is treated as empty. Rows are grouped by monitor id, and their group ids
            // are collected into a set, so duplicate rows count once.
            Map<Long, Set<Long>> monitorGroupIdMap = Optional.ofNullable(groupMonitorList).orElse(new ArrayList<>())
                    .stream().collect(Collectors.groupingBy(GroupMonitorDto::getMonitorId,
                            Collectors.mapping(GroupMonitorDto::getGroupId, Collectors.toSet())));
            // With no entry the result is an empty string. Otherwise the ids are comma-joined,
            // e.g. groups 5 and 9 give "5,9" or "9,5", since the set keeps no fixed order.
            return monitorGroupIdMap.getOrDefault(monitorId, new HashSet<>())
                    .stream()
                    .map(Object::toString)
                    .collect(Collectors.joining(","));
        } catch (Exception e) {
            // A failed lookup looks the same as a monitor with no groups, so
            // getMonitorRunningStatus will try again on a later call while the stored groups stay
            // blank.
            return "";
        }
    }
}
