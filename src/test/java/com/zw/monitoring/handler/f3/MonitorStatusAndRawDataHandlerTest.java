/*
 * Tests two paths: a platform-wide offline report that marks a vehicle offline, and raw device
 * data reaching a WebSocket subscriber. The status test seeds a cached running status, triggers
 * the offline report, then checks both Redis and the database row. The raw-data test subscribes,
 * checks the report request, receives one message, then unsubscribes and expects silence.
 */
package com.zw.monitoring.handler.f3;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.monitoring.DeviceTestSupport;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The all-offline report (0xC008, {@link MonitorStatusHandler}) and raw data (0xC006,
 * {@link MonitorRawDataHandler}) forwarded to the session that subscribed to it.
 */
class MonitorStatusAndRawDataHandlerTest extends DeviceTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private RedisHelper redisHelper;

    /**
     * Reads the cached running status of the monitor from Redis database 4; null when nothing is
     * cached yet.
     */
    private Integer cached(long id) {
        String json = redisHelper.getString(4, RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, id));
        return json == null ? null : JSON.parseObject(json).getInteger("status");
    }

    @Test
    void allOfflineSetsEveryCachedRunningStatusToOffline() throws Exception {
        long id = newVehicle();
        // The vehicle's status row is created asynchronously and must exist before the offline
        // report can update it.
        await(() -> !jdbc.queryForList("SELECT id FROM zw_m_vehicle_status WHERE id = ?", id).isEmpty());
        device(id, "status", Map.of("status", 10));
        // A device status of 10 is expected to be cached as running status 2.
        await(() -> Integer.valueOf(2).equals(cached(id)));

        platform("POST", "/device/offline", null);
        await(() -> Integer.valueOf(3).equals(cached(id)));
        assertThat(jdbc.queryForObject("SELECT running_status FROM zw_m_vehicle_status WHERE id = ?", Integer.class, id))
                .isEqualTo(3);
    }

    @Test
    void rawDataReachesTheSubscriberOnly() throws Exception {
        long id = newVehicle();
        try (Ws ws = ws()) {
            ws.send("subscribe", "/topic/raw/data", Map.of("monitorIds", List.of(id)));
            await(() -> platform("GET", "/paas/commands?msgId=40981", null).contains("\"monitorId\":" + id));
            // The request must include 49158, the decimal form of 0xC006.
            assertThat(platform("GET", "/paas/commands?msgId=40981", null)).contains("49158");
            device(id, "raw-data", Map.of("rawData", "7e0200aa"));
            // Any message on the topic is accepted, because only this session subscribed to it.
            JSONObject data = ws.expect("/topic/raw/data", d -> true).getJSONObject("data");
            assertThat(data.getJSONObject("desc").getLongValue("monitorId")).isEqualTo(id);
            assertThat(data.getJSONObject("data").getString("rawData")).isEqualTo("7e0200aa");

            ws.send("unsubscribe", "RAW_DATA", Map.of("monitorIds", List.of(id)));
            await(() -> platform("GET", "/paas/commands?msgId=40982", null).contains("\"monitorId\":" + id));
            // Drops earlier messages so the silence check covers only data sent after the
            // unsubscribe.
            ws.clear();
            device(id, "raw-data", Map.of("rawData", "7e0200bb"));
            ws.none("/topic/raw/data", 1000);
        }
    }
}
