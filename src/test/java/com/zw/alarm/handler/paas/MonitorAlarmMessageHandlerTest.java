package com.zw.alarm.handler.paas;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;

import com.zw.alarm.AlarmFixture;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Alarm messages from the device platform over Kafka: task report rows, pushes to the subscriber who set the
 * alarm, and no-dispatch exits to the subscribers of the vehicle.
 */
class MonitorAlarmMessageHandlerTest extends AlarmFixture {

    @Test
    void alarmMessageRecordedAndPushed() throws Exception {
        long factory = factory();
        long taskId = task(1, factory);
        long vehicle = vehicle(factory);
        dispatch(taskId, vehicle, 1);
        assertTrue(postJson("/alarmAndRemind/setTaskManagerParam/" + taskId,
                Collections.singletonList(java.util.Map.of("alarmTypeId", 14000, "parameterValue", "30", "enabled", 1)))
                .getBoolean("data"));
        BlockingQueue<String> frames = subscribe("/topic/alarm/remind");

        // a transport timeout of the task (data source 0: the task's own setting) and a stop timeout without setting
        platform("POST", "/device/" + vehicle + "/alarm",
                "{\"partAlarm\":\"14000,14002\",\"missionIds\":\"" + taskId + "," + taskId + "\",\"dataSources\":\"0,0\"}");
        String frame = await(frames, taskNumber(taskId), 20);
        assertNotNull(frame, "no push for the transport timeout");
        assertTrue(frame.contains("运输超时") && frame.contains("14000"), frame);
        eventually("report rows of both alarms", () -> reportRowsOf(taskId, vehicle) == 2);
        assertNull(await(frames, "停止超时", 2), "the stop timeout has no setting and is not pushed");

        // leaving the plant without a dispatch order: pushed to the subscribers of the vehicle
        long idle = vehicle(factory);
        BlockingQueue<String> idleFrames = subscribe("/topic/alarm/remind");
        platform("POST", "/device/" + idle + "/alarm", "{\"partAlarm\":\"14010\",\"missionIds\":\"\"}");
        String exit = await(idleFrames, "无单出厂", 20);
        assertNotNull(exit);
        assertTrue(exit.contains(String.valueOf(idle)), exit);
    }

    private int reportRowsOf(long taskId, long vehicle) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_task_report WHERE task_id = ? AND monitor_id = ?",
                Integer.class, taskId, vehicle);
    }
}
