/*
 * On message 49160, sets every stored running status that is not already 3 to 3, in Redis and in
 * the database. It scans Redis index 4 for running_status keys and reads their JSON in one mget.
 * It then writes the changed records back in one mset and updates the same monitor IDs through
 * VehicleStatusDao. The payload is never read; the message only acts as a trigger.
 */
package com.zw.monitoring.handler.f3;

import com.alibaba.fastjson.JSON;
import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class MonitorStatusHandler implements F3MessageHandler<Object> {

    private final RedisHelper redisHelper;

    private final VehicleStatusDao vehicleStatusDao;

    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        return 49160 == desc.getMsgId();
    }

    @Override
    public void handle(F3Message<Object> message) {
    	String redisKeyPatternStr = "running_status*";
        List<String> runningStatusKeys = redisHelper.scanKeys(4, 20000, redisKeyPatternStr);
        // An empty scan or an empty mget result ends the handler before anything is written to
        // Redis or the database.
        if (CollectionUtils.isEmpty(runningStatusKeys)) {
            return;
        }
        // The keys pass through a HashSet, so a key the scan returns twice is fetched once; mget
        // returns values without their keys.
        List<String> runningStatusJsonStrList = redisHelper.mget(4, new HashSet<>(runningStatusKeys));
        if (CollectionUtils.isEmpty(runningStatusJsonStrList)) {
            return;
        }
        Set<Long> needUpdateMoIds = new HashSet<>();
        List<String> keyValues = new ArrayList<>();
        runningStatusJsonStrList.stream().map(jsonStr -> JSON.parseObject(jsonStr, StMonitorRunningStatusDo.class))
                .filter(obj -> !Objects.equals(obj.getStatus(), 3))
                .forEach(obj -> {
                    needUpdateMoIds.add(obj.getMonitorId());
                    obj.setStatus(3);
                    // Because mget returns no keys, each key is rebuilt from the record's own
                    // monitorId. keyValues alternates key then value, the flat layout mset takes,
                    // so two changed records give four entries.
                    keyValues.add(RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, obj.getMonitorId()).get());
                    keyValues.add(JSON.toJSONString(obj));
                });
        // Both collections fill together, so when every record is already 3 nothing is written to
        // Redis or the database.
        if (CollectionUtils.isNotEmpty(keyValues) && CollectionUtils.isNotEmpty(needUpdateMoIds)) {
            redisHelper.mset(4, keyValues.toArray(new String[]{}));
            vehicleStatusDao.updateRunningStatusByIds(3, needUpdateMoIds);
        }
    }
}
