/*
 * Checks the service's task reminder wheel. It saves task settings through the endpoint and
 * publishes task state, location status and dispatch cancel events directly, then asks the wheel
 * whether a supply-break timeout (type 14014) is pending for the task. The steps of the second
 * test build on each other, so their order matters. Fired reminders are checked both as WebSocket
 * pushes and as rows in the reminder table.
 */
package com.zw.alarm.handler;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import com.zw.alarm.AlarmFixture;
import com.zw.alarm.domain.paas.StMonitorWorkStatusDo;
import com.zw.alarm.event.MonitorLocationStatusEvent;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.event.CancelVehicleDisPatchEvent;
import com.zw.commercial.concrete.event.TaskStateChangeEvent;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Task reminders fired by the timing wheel, and the supply-break alarm armed and disarmed from task state,
 * location status and dispatch cancel events.
 */
class TaskRemindTimingWheelTest extends AlarmFixture {

    /**
     * Publishes the events under test directly, without any device data.
     */
    @Autowired
    private ApplicationEventPublisher events;

    @Autowired
    private TaskRemindTimingWheel wheel;

    /**
     * Saves only an enabled 14014 setting, with the threshold in minutes, and asserts that the
     * save was accepted.
     */
    private void setSupplyBreak(long taskId, String minutes) throws Exception {
        List<Map<String, Object>> settings = Collections.singletonList(
                Map.of("alarmTypeId", 14014, "parameterValue", minutes, "enabled", 1));
        assertTrue(postJson("/alarmAndRemind/setTaskManagerParam/" + taskId, settings).getBoolean("data"));
    }

    /**
     * Counts the stored reminders of one type for the task.
     */
    private int reminders(long taskId, int type) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_task_remind WHERE task_id = ? AND alarm_type = ?",
                Integer.class, taskId, type);
    }

    @Test
    void remindersFire() throws Exception {
        long taskId = task(1, factory());
        // Subscribes before the settings are saved, so the push cannot be missed.
        BlockingQueue<String> frames = subscribe("/topic/alarm/remind");
        String end = LocalDateTime.now().plusSeconds(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Saves 14005 with an end time two seconds ahead, and 14014 with threshold 0.
        assertTrue(postJson("/alarmAndRemind/setTaskManagerParam/" + taskId, List.of(
                Map.of("alarmTypeId", 14005, "parameterValue", end, "enabled", 1),
                Map.of("alarmTypeId", 14014, "parameterValue", "0", "enabled", 1))).getBoolean("data"));
        // Waits up to 20 seconds for a frame that mentions 结束, skipping other frames.
        String frame = await(frames, "结束", 20);
        assertNotNull(frame, "no push of the end-time reminder");
        assertTrue(frame.contains(taskNumber(taskId)), frame);
        eventually("end reminder stored", () -> reminders(taskId, 14005) == 1);
        // the supply break with threshold 0 fires at once: no vehicle of the task is on site
        eventually("supply-break reminder stored", () -> reminders(taskId, 14014) == 1);
    }

    @Test
    void supplyBreakFollowsTaskStateLocationAndCancel() throws Exception {
        long factory = factory();
        long vehicle = vehicle(factory);
        long taskId = task(1, factory);
        setSupplyBreak(taskId, "30");
        // Saving an enabled setting arms the timeout right away.
        assertTrue(wheel.containsTimeOut(taskId, 14014), "armed by the setting");

        StMonitorWorkStatusDo onSite = new StMonitorWorkStatusDo();
        onSite.setMissionId(taskId);
        // Location status 2 counts as on site and disarms the timeout.
        onSite.setLocationStatus(2);
        events.publishEvent(new MonitorLocationStatusEvent(this, onSite, null));
        assertFalse(wheel.containsTimeOut(taskId, 14014), "a vehicle entered the site");

        // the on-site order is cancelled: with no other order of the task the alarm is armed again
        VehicleDispatchingDo cancelled = new VehicleDispatchingDo();
        cancelled.setTaskId(taskId);
        cancelled.setLocationStatus(2);
        // The cancelled order is the one that was on site.
        events.publishEvent(new CancelVehicleDisPatchEvent(this, Collections.singletonList(cancelled)));
        assertTrue(wheel.containsTimeOut(taskId, 14014), "re-armed after the cancel");

        events.publishEvent(new TaskStateChangeEvent(this, taskId, TaskStatusEnum.PAUSE));
        assertFalse(wheel.containsTimeOut(taskId, 14014), "a paused task has no supply-break alarm");

        // back to doing while a vehicle of the task is on site: not armed; once it leaves the site, armed
        dispatch(taskId, vehicle, 2);
        events.publishEvent(new TaskStateChangeEvent(this, taskId, TaskStatusEnum.DOING));
        assertFalse(wheel.containsTimeOut(taskId, 14014), "a vehicle is on site");
        // Updated before the event, so no order of the task is left at status 2 when the leave is
        // handled.
        jdbc.update("UPDATE zw_m_vehicle_dispatching SET location_status = 3 WHERE task_id = ?", taskId);
        StMonitorWorkStatusDo leaving = new StMonitorWorkStatusDo();
        leaving.setMissionId(taskId);
        leaving.setLocationStatus(3);
        events.publishEvent(new MonitorLocationStatusEvent(this, leaving, null));
        assertTrue(wheel.containsTimeOut(taskId, 14014), "armed when no vehicle is left on site");

        // Saving the setting with enabled 0 removes the pending timeout.
        assertTrue(postJson("/alarmAndRemind/setTaskManagerParam/" + taskId, Collections.singletonList(
                Map.of("alarmTypeId", 14014, "parameterValue", "30", "enabled", 0))).getBoolean("data"));
        assertFalse(wheel.containsTimeOut(taskId, 14014), "disabled by the setting");
    }
}
