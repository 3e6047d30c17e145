/*
 * Sends device status, dispatch status, work status and dispatch data reports for a new vehicle
 * through the test platform. For each report it checks the rows read back with JdbcTemplate, the
 * running status cached in Redis and the frames on subscribed WebSocket topics. Each test waits
 * for the vehicle's status row, opens one socket, subscribes, sends reports with device(...), and
 * then unsubscribes to show that later reports still change stored state but push nothing. Some
 * rows are set directly in SQL first, so that a report meets a chosen starting state.
 */
package com.zw.alarm.handler.paas;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
 * Status (0xC002, {@link MonitorStatusMaintainHandler}), dispatch status (0xC007,
 * {@link MonitorDispatchStatusHandler}), work status (0xC005, {@link StMonitorWorkStatusMaintainHandler}) and
 * dispatch data (0xC012, {@link StMonitorDispatchDataHandler}) reports.
 */
class DispatchAndWorkStatusHandlersTest extends DeviceTestSupport {

    /**
     * Used to read the status and dispatching rows the handlers write, and to force a starting
     * state before a report.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Reads the running-status cache, which is separate from the status table.
     */
    @Autowired
    private RedisHelper redisHelper;

    /**
     * Returns the whole status row as a column-name map, and throws if the row does not exist yet.
     */
    private Map<String, Object> status(long id) {
        return jdbc.queryForMap("SELECT * FROM zw_m_vehicle_status WHERE id = ?", id);
    }

    /**
     * Looks up Redis database 4 under the running-status key for this monitor. It gives null while
     * nothing is cached, so await conditions compare with Integer.valueOf(...).equals(...) rather
     * than unboxing.
     */
    private Integer cachedRunningStatus(long id) {
        String json = redisHelper.getString(4, RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, id));
        return json == null ? null : JSON.parseObject(json).getInteger("status");
    }

    /**
     * The status row may not exist right after newVehicle returns. Tests that assert on it or
     * update it must wait for it first, or the queries and updates would find no row.
     */
    private long boundVehicle() throws InterruptedException {
        long id = newVehicle();
        await(() -> !jdbc.queryForList("SELECT id FROM zw_m_vehicle_status WHERE id = ?", id).isEmpty());
        return id;
    }

    /**
     * Keeps only frames for this vehicle, because other vehicles can push on the same topics.
     * getLongValue gives 0 when monitorId is missing, so such a frame never matches a generated
     * id.
     */
    private static boolean of(Object data, long id) {
        return ((JSONObject) data).getLongValue("monitorId") == id;
    }

    @Test
    void statusReportsSetTheRunningStatusAndReachSubscribers() throws Exception {
        long id = boundVehicle();
        long now = System.currentTimeMillis();
        try (Ws ws = ws()) {
            ws.send("subscribe", "/topic/monitor/running/status", Map.of("monitorIds", List.of(id)));
            ws.send("subscribe", "/topic/tree/monitor/running/status", Map.of("monitorIds", List.of(id)));
            // the tree subscription answers at once with the default status
            JSONObject first = ws.expect("/topic/tree/monitor/running/status", d -> true);
            assertThat(first.getJSONArray("data").getJSONObject(0).getInteger("status")).isEqualTo(1);

            // Raw status 10 is expected to become running status 2, with the raw value kept in
            // original_status.
            device(id, "status", Map.of("status", 10, "lastTime", now));
            JSONObject running = ws.expect("/topic/monitor/running/status", d -> of(d, id)).getJSONObject("data");
            assertThat(running.getInteger("status")).isEqualTo(2);
            JSONObject tree = ws.expect("/topic/tree/monitor/running/status",
                    d -> of(((JSONArray) d).get(0), id)).getJSONArray("data").getJSONObject(0);
            assertThat(tree.getInteger("oldStatus")).isEqualTo(1);
            assertThat(tree.getString("groupIds")).isEqualTo("11");
            assertThat(cachedRunningStatus(id)).isEqualTo(2);
            assertThat(status(id)).containsEntry("running_status", 2).containsEntry("original_status", 10);

            // raw status: 5 is an alarm (6); an older report is dropped; 11 is unknown (1)
            device(id, "status", Map.of("status", 5, "lastTime", now + 1000));
            // Waiting on the cache makes the later reports start after this one has been handled.
            await(() -> Integer.valueOf(6).equals(cachedRunningStatus(id)));
            device(id, "status", Map.of("status", 11, "lastTime", now - 1000));
            device(id, "status", Map.of("status", 3, "lastTime", now + 2000));
            // The stale report is sent before the newer one, so the cache reaches 3 only from the
            // newer report.
            await(() -> Integer.valueOf(3).equals(cachedRunningStatus(id)));
            assertThat(status(id)).containsEntry("running_status", 3).containsEntry("original_status", 3);

            // unloading (5) is left only for offline (3) or alarm (6)
            jdbc.update("UPDATE zw_m_vehicle_status SET running_status = 5 WHERE id = ?", id);
            // Clears older frames so the expect below can only match pushes caused by the next two
            // reports.
            ws.clear();
            device(id, "status", Map.of("status", 10, "lastTime", now + 3000));
            device(id, "status", Map.of("status", 3, "lastTime", now + 4000));
            // The filter is on status 3 because the status 10 report may or may not push while the
            // vehicle is unloading. Only the offline report has to get through.
            ws.expect("/topic/monitor/running/status", d -> of(d, id) && ((JSONObject) d).getInteger("status") == 3);
            await(() -> Integer.valueOf(3).equals(status(id).get("running_status")));

            // Unsubscribe names the subscription type, not the topic path used to subscribe.
            ws.send("unsubscribe", "MONITOR_RUNNING_STATUS", Map.of("monitorIds", List.of(id)));
            ws.send("unsubscribe", "TREE_MONITOR_RUNNING_STATUS", Map.of("monitorIds", List.of(id)));
            // The pause lets the server handle both unsubscribes before clear(), so no push
            // already on its way is counted below.
            Thread.sleep(300);
            ws.clear();
            device(id, "status", Map.of("status", 10, "lastTime", now + 5000));
            // A cached 2 shows the report was handled. The silence checks after it then mean
            // nothing was sent, not that the report was still on its way.
            await(() -> Integer.valueOf(2).equals(cachedRunningStatus(id)));
            ws.none("/topic/monitor/running/status", 300);
            ws.none("/topic/tree/monitor/running/status", 300);
        }
    }

    @Test
    void dispatchStatusChangesOnlyAnIdleVehicle() throws Exception {
        long id = boundVehicle();
        try (Ws ws = ws()) {
            ws.send("subscribe", "/topic/dispatch/status", Map.of("monitorIds", List.of(id)));
            Thread.sleep(300);
            // Dispatch status 1 on an idle vehicle is expected to set dispatch_status and also
            // fill return_time.
            device(id, "dispatch-status", Map.of("dispatchStatus", 1, "vtime", 1700000000L));
            JSONObject data = ws.expect("/topic/dispatch/status", d -> of(d, id)).getJSONObject("data");
            assertThat(data.getInteger("status")).isEqualTo(1);
            assertThat(status(id)).containsEntry("dispatch_status", 1);
            assertThat(status(id).get("return_time")).isNotNull();

            // a vehicle out on a delivery (0) keeps its status
            jdbc.update("UPDATE zw_m_vehicle_status SET dispatch_status = 0 WHERE id = ?", id);
            // Neither the dispatch report nor the location report below may move the status off 0.
            // The one-second sleep gives both reports time to be handled before the check.
            device(id, "dispatch-status", Map.of("dispatchStatus", 2));
            device(id, "location", Map.of("longitude", 116.4, "latitude", 39.9, "speed", 0));
            Thread.sleep(1000);
            assertThat(status(id)).containsEntry("dispatch_status", 0);

            ws.send("unsubscribe", "DISPATCH_STATUS", Map.of("monitorIds", List.of(id)));
            // The status is set to 2 so that the report below would change it if it were still
            // delivered. Silence then comes from the unsubscribe, not from the delivery rule
            // above.
            jdbc.update("UPDATE zw_m_vehicle_status SET dispatch_status = 2 WHERE id = ?", id);
            Thread.sleep(300);
            ws.clear();
            device(id, "dispatch-status", Map.of("dispatchStatus", 1));
            ws.none("/topic/dispatch/status", 1000);
        }
    }

    @Test
    void returnToTheFactoryEndsTheDeliveryAndDispatchDataCountsIt() throws Exception {
        long id = boundVehicle();
        // A random id in [2^40, 2^50) keeps this task and its dispatch row (id taskId + 1) apart
        // from other rows in the shared database.
        long taskId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
        long dispatchId = taskId + 1;
        // The order starts in state 0 and left the factory 2 h ago and the site 1 h ago.
        jdbc.update("INSERT INTO zw_m_vehicle_dispatching (id, dispatch_number, task_id, vehicle_id, state, "
                + "location_status, unload_status, leave_factory_time, leave_site_time, create_data_time, brand) "
                + "VALUES (?, ?, ?, ?, 0, 3, 2, ?, ?, ?, 'T8')", dispatchId, "CC" + dispatchId, taskId, id,
                LocalDateTime.now().minusHours(2), LocalDateTime.now().minusHours(1), LocalDateTime.now().minusHours(3));
        // Marks the vehicle as out on delivery, so the return report can move it to idle (1).
        jdbc.update("UPDATE zw_m_vehicle_status SET dispatch_status = 0 WHERE id = ?", id);
        try (Ws ws = ws()) {
            ws.send("subscribe", "/topic/monitor/location/status", Map.of("monitorIds", List.of(id)));
            ws.send("subscribe", "/topic/dispatch/order/status", Map.of("monitorIds", List.of(id)));
            ws.send("subscribe", "/topic/dispatch/status", Map.of("monitorIds", List.of(id)));
            Thread.sleep(300);
            // locationStatus 0 with this mission id is expected to close the dispatch row (state
            // 1) and set both the vehicle's dispatch status and the order status to 1.
            device(id, "work-status", Map.of("locationStatus", 0, "unloadStatus", 2, "travelStatus", 0,
                    "missionId", taskId, "buildFenceFlag", false));
            JSONObject location = ws.expect("/topic/monitor/location/status", d -> of(d, id)).getJSONObject("data");
            assertThat(location.getLongValue("dispatchingId")).isEqualTo(dispatchId);
            assertThat(location.getInteger("status")).isEqualTo(0);
            assertThat(ws.expect("/topic/dispatch/status", d -> of(d, id)).getJSONObject("data")
                    .getInteger("status")).isEqualTo(1);
            JSONObject order = ws.expect("/topic/dispatch/order/status", d -> of(d, id)).getJSONObject("data");
            assertThat(order.getInteger("status")).isEqualTo(1);
            Map<String, Object> row = jdbc.queryForMap("SELECT * FROM zw_m_vehicle_dispatching WHERE id = ?", dispatchId);
            assertThat(row).containsEntry("state", 1).containsEntry("location_status", 0);
            // The window around 3600 s matches the hour since leave_site_time (now − 1 h). The two
            // hours since leaving the factory would give about 7200.
            assertThat(((Number) row.get("return_elapsed_time")).intValue()).isBetween(3500, 3700);
            assertThat(status(id)).containsEntry("dispatch_status", 1);
            // The handler also queues a platform command that carries the task id, and it shows up
            // in the platform mock's command list.
            await(() -> platform("GET", "/paas/commands?msgId=40994", null).contains(taskId + ""));

            ws.send("unsubscribe", "MONITOR_LOCATION_STATUS", Map.of("monitorIds", List.of(id)));
            ws.send("unsubscribe", "DISPATCH_ORDER_STATUS", Map.of("monitorIds", List.of(id)));
        }
        // Sent after the socket is closed, since dispatch data is checked only in the database.
        // The row is found through missionId.
        device(id, "dispatch-data", Map.of("missionId", taskId, "goElapsedStopNumber", 2,
                "goElapsedReversalNumber", 1, "returnElapsedStopNumber", 3, "roundTripMileage", 12.3, "alarmNumber", 4));
        // Waiting on alarm_number shows the report was stored before the other columns are read.
        await(() -> Integer.valueOf(4).equals(jdbc.queryForObject(
                "SELECT alarm_number FROM zw_m_vehicle_dispatching WHERE id = ?", Integer.class, dispatchId)));
        // The mileage 12.3 is expected to read back as "12.30", with two decimal places.
        assertThat(jdbc.queryForMap("SELECT go_elapsed_stop_number, round_trip_mileage FROM zw_m_vehicle_dispatching "
                + "WHERE id = ?", dispatchId).get("round_trip_mileage").toString()).isEqualTo("12.30");
    }
}
