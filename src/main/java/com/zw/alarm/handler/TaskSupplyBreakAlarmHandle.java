/*
 * Schedules and cancels a task's alarm-type-14014 reminder on TaskRemindTimingWheel. The reminder
 * is kept only while the task is DOING, its alarm setting is enabled with a value, and none of the
 * task's state-0 dispatches has location status 2. At startup each DOING task is tried once. After
 * that, Spring events for task state, task alarm settings, vehicle location status and dispatch
 * cancellation all go through the add or cancel method. The timing wheel is the shared state: add
 * checks it for an existing timeout so a repeated event does not schedule a second reminder, and
 * cancel only acts when a timeout exists.
 */
package com.zw.alarm.handler;

import com.zw.alarm.domain.AlarmSettingDo;
import com.zw.alarm.dto.AlarmSettingDto;
import com.zw.alarm.event.MonitorLocationStatusEvent;
import com.zw.alarm.event.TaskAlarmSettingChangEvent;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.convert.TaskStateConvert;
import com.zw.commercial.concrete.event.CancelVehicleDisPatchEvent;
import com.zw.commercial.concrete.event.TaskStateChangeEvent;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class TaskSupplyBreakAlarmHandle {

    private static final Logger log = LoggerFactory.getLogger(TaskSupplyBreakAlarmHandle.class);

    private final AlarmSettingDao alarmSettingDao;

    /**
     * Holds the scheduled reminders keyed by task id and alarm type; containsTimeOut on it stops
     * add from scheduling twice and cancel from acting when nothing is scheduled.
     */
    private final TaskRemindTimingWheel remindTimingWheel;

    private final TaskDao taskDao;

    private final VehicleDispatchingDao vehicleDispatchingDao;



    public TaskSupplyBreakAlarmHandle(AlarmSettingDao alarmSettingDao, TaskRemindTimingWheel remindTimingWheel,
                                      TaskDao taskDao, VehicleDispatchingDao vehicleDispatchingDao) {
        this.alarmSettingDao = alarmSettingDao;
        this.remindTimingWheel = remindTimingWheel;
        this.taskDao = taskDao;
        this.vehicleDispatchingDao = vehicleDispatchingDao;
    }

    /**
     * Runs once dependencies are injected, so tasks already DOING get a reminder without waiting
     * for a state-change event.
     */
    @PostConstruct
    public void init() {
        initOnSiteVehicle();
    }

    private void initOnSiteVehicle() {
        // The whole loop sits in one try, so an exception for one task, such as a non-numeric
        // threshold, stops the remaining tasks and is only logged, while bean startup still
        // completes.
        try {
            Set<Long> doingTaskId = taskDao.getAllTask(TaskStatusEnum.DOING.getNum());
            if (CollectionUtils.isEmpty(doingTaskId)) {
                return;
            }
            doingTaskId.forEach(taskId -> {
                addSupplyBreakOnSiteRemindTask(taskId, "系统初始化");
            });
        } catch (Exception e) {
            log.error("初始化任务单中状态为正供且定位状态为在工地的车辆失败", e);
        }
    }

    /**
     * 添加断料报警任务
     *
     * @param taskId
     */
    public void addSupplyBreakOnSiteRemindTask(Long taskId, String remark) {
        // 是否设置了该报警
        AlarmSettingDo paramValue = alarmSettingDao.getTaskOrVehicleManagerAlarmTypeSet(taskId, 0, 14014);
        // Relation type 0 looks the setting up by task id; a missing setting, an enabled flag of 0
        // or a blank parameter value means nothing is scheduled.
        if (paramValue == null || paramValue.getEnabled() == 0 || StringUtils.isBlank(paramValue.getParameterValue())) {
            return;
        }
        // 判断是否有车辆在工地内
        List<VehicleDispatchingDo> dispatchingList =
                vehicleDispatchingDao.listByTaskIdInAndLocationStatusAndState(taskId, 2, 0);
        // A state-0 dispatch of this task with location status 2 already exists, so no reminder
        // starts; locationStatusChangeEvent cancels the reminder when such a status arrives.
        if (CollectionUtils.isNotEmpty(dispatchingList)) {
            return;
        }
        // Returning on an existing timeout keeps one reminder per task, which is why
        // taskAlarmSettingChangeEvent cancels before adding.
        if (remindTimingWheel.containsTimeOut(taskId, 14014)) {
            return;
        }
        // The parameter value is parsed as whole minutes, as the log labels it, so "30" schedules
        // with 30, and the setting creator's user id is passed along; a non-numeric value makes
        // Integer.parseInt throw before the log line.
        remindTimingWheel.addSupplyBreakOnSiteRemindTask(taskId, paramValue.getCreateDataUserId(), Integer.parseInt(paramValue.getParameterValue()));
        log.info("开启断料报警计算, 任务 {}，阈值:{}分钟，备注：{}", taskId, paramValue.getParameterValue(), remark);
    }

    /**
     * Whether the task exists and is DOING.
     */
    private boolean isDoing(Long taskId) {
        // getTaskById yields an Optional, so an unknown task id gives false rather than an error.
        return taskDao.getTaskById(taskId).filter(task -> TaskStatusEnum.DOING.getNum().equals(task.getState())).isPresent();
    }

    /**
     * 取消断料报警计算
     *
     * @param taskId
     */
    public void cancelSupplyBreakOnSiteRemindTask(Long taskId, String cause) {
        // Acting only on an existing timeout means no log line is written for tasks that had no
        // reminder.
        if (remindTimingWheel.containsTimeOut(taskId, 14014)) {
            remindTimingWheel.cancelTaskManagerRemindTaskByAlarmType(taskId, 14014);
            log.info("取消断料报警计算, 任务 {}，原因：{}", taskId, cause);
        }
    }

    /**
     * 处理监听任务状态变更
     *
     * @param event
     */
    @EventListener
    public void taskStateChangeEvent(TaskStateChangeEvent event) {
        // Only DOING starts the reminder; every other state cancels it, and the reason text
        // carries the state name from TaskStateConvert.
        if (event.getTaskState() == TaskStatusEnum.DOING) {
            addSupplyBreakOnSiteRemindTask(event.getTaskId(), "任务状态变更为：" + TaskStateConvert.getNameByState(event.getTaskState().getNum()));
        } else {
            cancelSupplyBreakOnSiteRemindTask(event.getTaskId(), "任务状态变更为：" + TaskStateConvert.getNameByState(event.getTaskState().getNum()));
        }
    }

    /**
     * 监听任务报警设置变更
     *
     * @param event
     */
    @EventListener
    public void taskAlarmSettingChangeEvent(TaskAlarmSettingChangEvent event) {
        Long taskId = event.getTaskId();
        // Settings are keyed by alarm type, keeping the first entry when a type repeats, and only
        // the entry for 14014 is used; a list without it changes nothing.
        Optional.ofNullable(event.getAlarmSettingDtoList().stream().collect(Collectors.toMap(AlarmSettingDto::getAlarmTypeId, Function.identity(), (key1, key2) -> key1))
                .get(Long.valueOf(String.valueOf(14014))))
                .ifPresent(param -> {
                    // 刪除当前任务的断料报警事件调度
                    if (param.getEnabled() == 0) {
                        cancelSupplyBreakOnSiteRemindTask(taskId, "断料报警被禁用");
                    } else {
                        // Cancel must run before add because add returns early while a timeout
                        // exists, so otherwise the new threshold would never take effect.
                        cancelSupplyBreakOnSiteRemindTask(taskId, "断料报警参数变更");
                        addSupplyBreakOnSiteRemindTask(taskId, "断料报警参数变更");
                    }
                });
    }

    /**
     * 处理监听定位状态变更
     *
     * @param event
     */
    @EventListener
    public void locationStatusChangeEvent(MonitorLocationStatusEvent event) {
        Long taskId = event.getStMonitorWorkStatusDo().getMissionId();
        Integer locationStatus = event.getStMonitorWorkStatusDo().getLocationStatus();
        // Location status 2 cancels at once. Any other status calls add only while the task is
        // DOING, and add still checks whether another vehicle of the task is on site.
        if (Objects.equals(2, locationStatus)) {
            cancelSupplyBreakOnSiteRemindTask(taskId, "有执行本任务的车辆进入工地");
        } else if (isDoing(taskId)) {
            addSupplyBreakOnSiteRemindTask(taskId, "执行本任务的车辆都没有进入工地");
        }
    }

    /**
     * 处理监听取消出车单
     *
     * @param event
     */
    @EventListener
    public void cancelDispatching(CancelVehicleDisPatchEvent event) {
        // Only cancelled dispatches whose location status was 2 matter; the set de-duplicates task
        // ids, so a task with two such dispatches is handled once.
        Set<Long> inSiteTaskIds = event.getCancelPatchingList().stream()
                .filter(data -> Objects.equals(2, data.getLocationStatus()))
                .map(VehicleDispatchingDo::getTaskId).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(inSiteTaskIds)) {
            return;
        }
        // Tasks that still have any dispatch in state 0 are left alone. For the rest that are
        // DOING, add still checks the alarm setting and the on-site status.
        Set<Long> taskDispatchingInfoList =
                Optional.ofNullable(vehicleDispatchingDao.listByTaskIdInAndState(inSiteTaskIds, 0))
                        .orElse(new ArrayList<>()).stream().map(VehicleDispatchingDo::getTaskId).collect(Collectors.toSet());
        // A null DAO result counts as an empty list, so every in-site task that is DOING then goes
        // to add, which still checks the setting and the on-site dispatches.
        inSiteTaskIds.forEach(taskId -> {
            if (!taskDispatchingInfoList.contains(taskId)
                    && isDoing(taskId)) {
                addSupplyBreakOnSiteRemindTask(taskId, "状态为在工地的出车单被取消,且出车单对应的任务单没有其他派单");
            }
        });
    }

}
