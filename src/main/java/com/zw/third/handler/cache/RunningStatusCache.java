/*
 * Keeps a running status code per monitor id in a static concurrent map, loaded by init from JSON
 * records and overwritten one entry at a time by update; the A000 handler reads it to leave out
 * vehicles whose status is 3.
 */
package com.zw.third.handler.cache;

import com.alibaba.fastjson.JSON;
import com.zw.alarm.domain.StMonitorRunningStatusDo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

public class RunningStatusCache {

    private static final Map<Long, Integer> cache = new ConcurrentHashMap<>(16);

    public static void init(List<String> runningStatusList) {
        // Null or empty input leaves the map as it is; existing entries are never cleared here.
        if (CollectionUtils.isEmpty(runningStatusList)) {
            return;
        }
        for (String runningStatus : runningStatusList) {
            StMonitorRunningStatusDo statusDo = JSON.parseObject(runningStatus, StMonitorRunningStatusDo.class);
            if (statusDo == null) {
                continue;
            }
            cache.put(statusDo.getMonitorId(), statusDo.getStatus());
        }
    }

    public static Integer get(Long moId) {
        return cache.get(moId);
    }

    public static void update(Long moId, Integer runningStatus) {
        cache.put(moId, runningStatus);
    }

}
