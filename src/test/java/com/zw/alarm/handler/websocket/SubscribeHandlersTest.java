/*
 * Checks WebSocket subscriptions by user and by task through the SubscribeStore entries they
 * create and the pushes they let through. Each subscribe or unsubscribe is confirmed by polling
 * the store's white(type, key) lists before anything is pushed, so pushes never race the
 * subscription handling. One test sends pushes through device alarm reports and directly through
 * StWebSocketPushMsgUtil, then shows that after unsubscribing neither path reaches the socket. The
 * other test subscribes to every monitor topic plus task info, closes the socket and expects every
 * entry gone and two stop commands sent to the platform.
 */
package com.zw.alarm.handler.websocket;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.monitoring.DeviceTestSupport;
import com.zw.mq.subscribe.SubscribeStore;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The WebSocket subscriptions by user and by task (alarm and reminder, dispatch alarm, task info) and the
 * end of every subscription when the socket closes. (The monitor topics are covered with their device reports in
 * the location, status and dispatch handler tests.)
 */
class SubscribeHandlersTest extends DeviceTestSupport {

    /**
     * Holds the subscription lists the tests poll with white(type, key). An empty list means no
     * session is registered for that key.
     */
    @Autowired
    private SubscribeStore subscribeStore;

    @Autowired
    private StWebSocketPushMsgUtil stWebSocketPushMsgUtil;

    /**
     * Takes the second dot-separated part of the admin token, base64url-decodes it as UTF-8 JSON
     * and reads userId. This gives the id under which user-level subscriptions are stored.
     */
    private static long adminId() {
        String payload = token("admin").split("\\.")[1];
        return JSON.parseObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8))
                .getLongValue("userId");
    }

    @Test
    void userAndTaskSubscriptionsGetTheirPushes() throws Exception {
        long vehicle = newVehicle();
        long userId = adminId();
        // A random id in [2^40, 2^50) keeps this task's subscription entries apart from other
        // tests'.
        long taskId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
        try (Ws ws = ws()) {
            ws.send("subscribe", "/topic/alarm/remind", null);
            ws.send("subscribe", "/topic/dispatch/alarm", null);
            ws.send("subscribe", "/topic/task/info", Map.of("taskIds", List.of(taskId)));
            await(() -> !subscribeStore.white(16, taskId).isEmpty());
            // The user-level subscribe is expected to register both the user id and the user's
            // vehicle, so the alarm below can be sent to the user's sessions.
            await(() -> !subscribeStore.white(20, userId).isEmpty() && !subscribeStore.white(24, vehicle).isEmpty());

            // a vehicle of the user leaves the plant without a dispatch: the alarm reaches the user's sessions
            device(vehicle, "alarm", Map.of("partAlarm", "14010", "missionIds", ","));
            JSONObject remind = ws.expect("/topic/alarm/remind", d -> true).getJSONObject("data");
            assertThat(remind.getLongValue("relationId")).isEqualTo(vehicle);
            assertThat(remind.getInteger("alarmType")).isEqualTo(14010);
            assertThat(remind.getString("remindContent")).contains("T8");
            // A direct push bypasses the device path and tests only routing by user id.
            stWebSocketPushMsgUtil.pushAlarmAndRemindMsg("提醒", userId, 1, taskId, 14000, null);
            assertThat(ws.expect("/topic/alarm/remind", d -> true).getJSONObject("data").getLongValue("userId"))
                    .isEqualTo(userId);
            stWebSocketPushMsgUtil.pushTaskInfoMsg(taskId, 3, "30", "12", "40", 1);
            JSONObject task = ws.expect("/topic/task/info", d -> true).getJSONObject("data");
            assertThat(task).containsEntry("dispatchVehicles", 3).containsEntry("rateOfProgress", "40");

            ws.send("unsubscribe", "ALARM_AND_REMIND", null);
            ws.send("unsubscribe", "DISPATCH_ALARM", null);
            ws.send("unsubscribe", "TASK_INFO", Map.of("taskIds", List.of(taskId)));
            // Both entries must be gone before the pushes below, or an unsubscribe still on its
            // way could let a frame through.
            await(() -> subscribeStore.white(16, taskId).isEmpty() && subscribeStore.white(24, vehicle).isEmpty());
            assertThat(subscribeStore.white(20, userId)).isEmpty();
            // Clears earlier frames so none() sees only frames from the pushes after the
            // unsubscribe.
            ws.clear();
            stWebSocketPushMsgUtil.pushTaskInfoMsg(taskId, 3, "30", "12", "40", 1);
            device(vehicle, "alarm", Map.of("partAlarm", "14010", "missionIds", ","));
            // The alarm gets a longer wait than the task push, since it passes through the device
            // report path and is not pushed directly.
            ws.none("/topic/alarm/remind", 1000);
            ws.none("/topic/task/info", 200);
        }
    }

    @Test
    void closingTheSocketEndsEverySubscription() throws Exception {
        long vehicle = newVehicle();
        long taskId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
        // The socket is not in a try-with-resources because closing it is the step under test.
        Ws ws = ws();
        for (String topic : List.of("/topic/location", "/topic/dispatch/location", "/topic/raw/data",
                "/topic/monitor/running/status", "/topic/tree/monitor/running/status", "/topic/dispatch/status",
                "/topic/dispatch/order/status", "/topic/monitor/location/status")) {
            ws.send("subscribe", topic, Map.of("monitorIds", List.of(vehicle)));
        }
        ws.send("subscribe", "/topic/task/info", Map.of("taskIds", List.of(taskId)));
        // Eight store types are expected for the eight monitor topics, each holding only this
        // socket's session.
        int[] types = {2, 18, 19, 1, 17, 12, 13, 15};
        // Waits on one monitor entry and the task entry before checking all eight types.
        await(() -> !subscribeStore.white(15, vehicle).isEmpty() && !subscribeStore.white(16, taskId).isEmpty());
        for (int type : types) {
            assertThat(subscribeStore.white(type, vehicle)).as("type %s", type).hasSize(1);
        }
        ws.close();
        // A close with no unsubscribe frames must still empty the task entry and every monitor
        // type.
        await(() -> subscribeStore.white(16, taskId).isEmpty()
                && Arrays.stream(types).allMatch(type -> subscribeStore.white(type, vehicle).isEmpty()));
        // the platform is told to stop forwarding the location and the raw data
        await(() -> JSON.parseArray(platform("GET", "/paas/commands?msgId=40982", null)).stream()
                .filter(c -> c.toString().contains("\"monitorId\":" + vehicle)).count() == 2);
    }
}
