package com.zw.alarm.controller;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.alarm.AlarmFixture;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Alarm and reminder settings, the alarm list and its handling (through the device platform's open API),
 * the reminder list and the LED settings.
 */
class AlarmAndRemindControllerTest extends AlarmFixture {

    private static final String BASE = "/alarmAndRemind";

    /**
     * Builds one entry of a settings list: the alarm type id, its parameter as text, and enabled
     * as 1 or 0.
     */
    private static Map<String, Object> setting(long type, String value, int enabled) {
        Map<String, Object> setting = new HashMap<>();
        setting.put("alarmTypeId", type);
        setting.put("parameterValue", value);
        setting.put("enabled", enabled);
        return setting;
    }

    /**
     * Builds a paged query from yesterday to today, page 1 of 20, plus the given key/value pairs.
     * For example, page("remindType", "14005") adds remindType=14005. An odd number of extras
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> page(String... more) {
        Map<String, Object> req = new HashMap<>();
        req.put("startTime", LocalDate.now().minusDays(1).toString());
        req.put("endTime", LocalDate.now().toString());
        req.put("page", 1);
        req.put("size", 20);
        for (int i = 0; i < more.length; i += 2) {
            req.put(more[i], more[i + 1]);
        }
        return req;
    }

    @Test
    void taskSettingsAndReminders() throws Exception {
        long factory = factory();
        // State 1 is a task the service accepts as doing; the state 0 task in the next test is
        // refused.
        long taskId = task(1, factory);
        assertTrue(getJson(BASE + "/checkTaskStatusIsDoing/{id}", taskId).getBoolean("data"));
        // Set two seconds ahead, so the reminder fires within the ten seconds (40 × 250 ms) that
        // eventually waits.
        String soon = LocalDateTime.now().plusSeconds(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<Map<String, Object>> settings = Arrays.asList(setting(14000, "30", 1), setting(14001, "20", 0),
                setting(14004, soon, 1));
        assertTrue(postJson(BASE + "/setTaskManagerParam/" + taskId, settings).getBoolean("data"));

        JSONArray stored = getJson(BASE + "/getTaskManagerParam/{id}", taskId).getJSONArray("data");
        // All three are stored, the disabled one included, and the first one listed is 14000 with
        // its 30.
        assertEquals(3, stored.size());
        assertEquals("30", stored.getJSONObject(0).getString("parameterValue"));
        // the command to the device platform carries only the enabled alarm, in seconds
        String commands = platform("GET", "/paas/commands?msgId=40973", null);
        // 30 minutes becomes 1800 seconds in the command.
        assertTrue(commands.contains(String.valueOf(taskId)) && commands.contains("1800"), commands);

        // the opening-time reminder fires and shows in the reminder list
        eventually("reminder 14004 fired", () -> jdbc.queryForObject(
                "SELECT COUNT(*) FROM zw_m_task_remind WHERE task_id = ? AND alarm_type = 14004", Integer.class, taskId) == 1);
        // Filtering by the task number keeps reminders from other tests out of the count.
        JSONArray reminds = postJson(BASE + "/getRemindList", page("queryParam", taskNumber(taskId)))
                .getJSONArray("data");
        assertEquals(1, reminds.size(), reminds.toJSONString());
        assertTrue(reminds.getJSONObject(0).toJSONString().contains(taskNumber(taskId)), reminds.toJSONString());
        // A remind type the task never had narrows the list to nothing.
        assertEquals(0, postJson(BASE + "/getRemindList", page("queryParam", taskNumber(taskId), "remindType", "14005"))
                .getJSONArray("data").size());
    }

    @Test
    void settingsRefusedOutsideTheirState() throws Exception {
        long factory = factory();
        long waiting = task(0, factory);
        // A task still in state 0 is not doing, so the check answers false and the save is refused
        // with data false, storing nothing.
        JSONObject check = getJson(BASE + "/checkTaskStatusIsDoing/{id}", waiting);
        assertFalse(check.getBoolean("data"), check.toJSONString());
        JSONObject set = postJson(BASE + "/setTaskManagerParam/" + waiting, Collections.singletonList(setting(14000, "30", 1)));
        assertFalse(set.getBoolean("data"), set.toJSONString());
        assertEquals(0, getJson(BASE + "/getTaskManagerParam/{id}", waiting).getJSONArray("data").size());
        // Uses a fresh doing task, so the error comes from the empty list and not from the task
        // state.
        JSONObject empty = postJson(BASE + "/setTaskManagerParam/" + task(1, factory), Collections.emptyList());
        assertTrue(empty.getIntValue("code") != 200, empty.toJSONString());
        // A random id that no inserted task has gives an error code rather than false.
        assertTrue(getJson(BASE + "/checkTaskStatusIsDoing/{id}", newId()).getIntValue("code") != 200);

        // a vehicle that is not out on a dispatch, and one without a supplying order of the task
        long vehicle = vehicle(factory);
        // The new vehicle has no dispatch order and no status row written by the test, so it is
        // not driving and its settings are refused.
        assertFalse(getJson(BASE + "/checkDispatchStatusIsDriving/{id}", vehicle).getBoolean("data"));
        assertFalse(postJson(BASE + "/setVehicleManagerParam/" + vehicle, Collections.singletonList(setting(14002, "10", 1)))
                .getBoolean("data"));
        // The waiting task has no dispatch order with this vehicle, so there is no supplying
        // order.
        assertFalse(getJson(BASE + "/checkDispatchOrderStatusIsSupplying/{t}/{m}", waiting, vehicle).getBoolean("data"));
        assertEquals(0, getJson(BASE + "/getVehicleManagerParam/{id}", vehicle).getJSONArray("data").size());
    }

    @Test
    void vehicleSettingsAlarmListHandlingAndLed() throws Exception {
        long factory = factory();
        long taskId = task(1, factory);
        long vehicle = vehicle(factory);
        // dispatch writes state 0, and that is what the supplying-order check below finds.
        dispatch(taskId, vehicle, 1);
        // Dispatch status 0 is what makes the driving check pass. The upsert works whether or not
        // a row for the vehicle already exists.
        jdbc.update("INSERT INTO zw_m_vehicle_status (id, dispatch_status) VALUES (?, 0)"
                + " ON DUPLICATE KEY UPDATE dispatch_status = 0", vehicle);

        assertTrue(getJson(BASE + "/checkDispatchStatusIsDriving/{id}", vehicle).getBoolean("data"));
        assertTrue(postJson(BASE + "/setVehicleManagerParam/" + vehicle, Collections.singletonList(setting(14002, "10", 1)))
                .getBoolean("data"));
        assertTrue(getJson(BASE + "/checkDispatchOrderStatusIsSupplying/{t}/{m}", taskId, vehicle).getBoolean("data"));
        // The task-and-vehicle path saves settings for the pair; 14003 is accepted with an empty
        // value.
        assertTrue(postJson(BASE + "/setVehicleManagerParam/" + taskId + "/" + vehicle,
                Arrays.asList(setting(14000, "15", 1), setting(14003, "", 1))).getBoolean("data"));
        JSONArray vehicleSettings = getJson(BASE + "/getVehicleManagerParam/{id}", vehicle).getJSONArray("data");
        assertEquals(2, vehicleSettings.size());
        // The command names the pair as taskId_vehicleId, for example 12_34.
        assertTrue(platform("GET", "/paas/commands?msgId=40973", null).contains(taskId + "_" + vehicle));

        // an alarm reported by the device platform: listed, then handled
        platform("POST", "/device/" + vehicle + "/alarm",
                "{\"partAlarm\":\"14000\",\"missionIds\":\"" + taskId + "\",\"dataSources\":\"1\"}");
        // handleStatus 0 lists unhandled alarms; this vehicle's alarm is picked out because other
        // alarms may be listed too.
        JSONArray alarms = postJson(BASE + "/getAlarmList", page("handleStatus", "0")).getJSONArray("data");
        JSONObject alarm = alarms.stream().map(o -> (JSONObject) o)
                .filter(a -> a.getLongValue("monitorId") == vehicle).findFirst().orElse(null);
        assertNotNull(alarm, alarms.toJSONString());
        assertEquals(taskNumber(taskId), alarm.getString("taskNumber"));
        // Type 14000 is listed under the text 运输超时.
        assertEquals("运输超时", alarm.getString("alarmTypeStr"));
        long alarmTime = JSON.parseArray(platform("GET", "/paas/alarms", null)).stream().map(o -> (JSONObject) o)
                .filter(a -> a.getLongValue("monitorId") == vehicle).findFirst().get().getLongValue("alarmStartTime");
        Map<String, Object> handle = new HashMap<>();
        handle.put("monitorId", vehicle);
        handle.put("alarmType", 14000);
        handle.put("alarmTime", alarmTime);
        handle.put("handlerType", "3");
        handle.put("remark", "已处理");
        handle.put("taskNumber", taskNumber(taskId));
        assertTrue(call(put(BASE + "/handleAlarm").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(handle))).getBoolean("data"));
        // Once handled, the alarm shows in the handleStatus 1 list.
        assertTrue(postJson(BASE + "/getAlarmList", page("handleStatus", "1")).getJSONArray("data").stream()
                .anyMatch(a -> ((JSONObject) a).getLongValue("monitorId") == vehicle));
        // The same request without handlerType answers code 400.
        handle.remove("handlerType");
        assertEquals(400, call(put(BASE + "/handleAlarm").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(handle))).getIntValue("code"));

        // LED: stored once per vehicle, updated in place
        String led = "{\"onGoing\":{\"siteName\":1},\"onSite\":{},\"returnTrip\":{\"station\":1,\"custom\":1,\"customText\":\"欢迎\"}}";
        // The second save changes only the custom text, and the read-back shows the new text.
        assertTrue(postJson(BASE + "/setLed/" + vehicle, JSON.parse(led)).getBoolean("data"));
        assertTrue(postJson(BASE + "/setLed/" + vehicle, JSON.parse(led.replace("欢迎", "慢行"))).getBoolean("data"));
        JSONObject stored = getJson(BASE + "/led/{id}", vehicle).getJSONObject("data");
        assertEquals("慢行", stored.getJSONObject("returnTrip").getString("customText"));
        // A single relation_type 2 row for the vehicle id shows that the second save updated the
        // row rather than adding one.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_alarm_setting WHERE relation_id = ? AND relation_type = 2",
                Integer.class, vehicle));
        // the device has reported (the alarm above): the on-the-way text goes out as an LED command
        assertTrue(postJson(BASE + "/sendLed/" + vehicle, null).getBoolean("data"));
        eventually("LED command sent", () -> platform("GET", "/paas/commands?msgId=33536", null)
                .contains(String.valueOf(vehicle)));
        // A vehicle that has never reported gets false.
        assertFalse(postJson(BASE + "/sendLed/" + vehicle(factory()), null).getBoolean("data"));
    }
}
