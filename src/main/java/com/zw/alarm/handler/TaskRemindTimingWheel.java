/*
 * Schedules one-shot task reminders on a Netty hashed wheel timer and also runs immediate
 * threshold checks when vehicles are dispatched. Pending timers are kept per task and per alarm
 * type code in a nested concurrent map, so they can be cancelled or replaced. Each reminder path
 * works the same way: it loads or receives the setting, builds a TaskRemindDo through
 * assembleTaskRemind, inserts it through the DAO, and pushes the text over websocket to a user.
 * The batch entry point hands work to the nested AsyncHandler bean, which calls back into this
 * class's check methods for each task.
 */
package com.zw.alarm.handler;

import com.zw.alarm.constant.AlarmRemindEnum;
import com.zw.alarm.domain.AlarmSettingDo;
import com.zw.alarm.domain.TaskRemindDo;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.dto.TaskDTO;
import com.zw.commercial.concrete.dto.TaskStatisticsChangeDTO;
import com.zw.commercial.concrete.dto.convert.TaskStateConvert;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.alarm.TaskRemindDao;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.security.util.SystemHelper;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 任务提醒的时间轮逻辑
 *
 */
@Component
public class TaskRemindTimingWheel implements DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(TaskRemindTimingWheel.class);

    /**
     * 时间轮
     */
    private final HashedWheelTimer timingWheel = new HashedWheelTimer();

    @Autowired
    private StWebSocketPushMsgUtil stWebSocketPushMsgUtil;

    @Autowired
    private TaskRemindDao taskRemindDao;

    @Autowired
    private AlarmSettingDao alarmSettingDao;

    @Autowired
    private AsyncHandler asyncHandler;

    @Autowired
    private TaskService taskService;

    /**
     * Outer key is the task id, inner key the alarm type code, and the value is the pending
     * Timeout. Adding a timer for a pair already present overwrites the stored Timeout, and
     * addDispatchingIntervalRemindTask cancels the old one first. Entries stay after their timer
     * fires and leave only through the cancel methods. ConcurrentHashMap rejects null keys, so
     * task ids and types must be non-null.
     */
    private final Map<Long, Map<Integer, Timeout>> taskRemindTimeOutMap = new ConcurrentHashMap<>(16);

    /**
     * Called by Spring at shutdown. stop() halts the wheel's worker thread, and the unprocessed
     * timeouts it returns are dropped here, so pending reminders never run.
     */
    @Override
    public void destroy() {
        timingWheel.stop();
    }

    /**
     * 任务提醒：取消该任务的全部提醒定时任务
     *
     * @param taskId 任务id
     */
    public void cancelTaskManagerRemindTask(Long taskId) {
        // Cancels every pending timer for the task before removing the task's entry, so no timer
        // outlives its bookkeeping. A task with no entry is a no-op.
        Optional.ofNullable(taskRemindTimeOutMap.get(taskId))
                .ifPresent(timeoutMap -> timeoutMap.values().forEach(Timeout::cancel));
        taskRemindTimeOutMap.remove(taskId);
    }

    /**
     * 任务提醒：取消某种提醒的定时任务
     *
     * @param alarmType 提醒的类型
     */
    public void cancelTaskManagerRemindTaskByAlarmType(Long taskId, Integer alarmType) {
        // Only the inner entry is removed. The task's inner map stays, even when empty.
        Optional.ofNullable(taskRemindTimeOutMap.get(taskId)).ifPresent(map -> {
            Optional.ofNullable(map.get(alarmType)).ifPresent(Timeout::cancel);
            map.remove(alarmType);
        });
    }

    /**
     * 是否存在某种提醒的定时器
     *
     * @param alarmType 提醒的类型
     */
    public boolean containsTimeOut(Long taskId, Integer alarmType) {
        // True means a timer was registered and not cancelled through these methods. It may
        // already have fired, because firing does not remove the entry.
        boolean show = Optional.ofNullable(taskRemindTimeOutMap.get(taskId)).isPresent();
        if (show) {
            show = taskRemindTimeOutMap.get(taskId).containsKey(alarmType);
        }
        return show;
    }

    /**
     * 添加开工或结束提醒的 延时任务
     */
    public void addOpeningOrEndTimeRemindTask(TaskDo taskDo, String taskNumber, Integer alarmType, String remindTime, Long setTheUserIdOfOpening, boolean isNeedEndTaskOrder) {
        // The parsed date serves both as the fire time and as the remind time stored in the
        // record.
        Date openingDate = LocalDateUtils.parseTime(remindTime);
        Long taskId = taskDo.getId();
        // Read once here on the calling thread. The callback runs later on the timer's worker
        // thread and uses this captured value.
        String username = SystemHelper.getUsername();
        // 添加开工或结束提醒的 延时任务: 由时间轮的定时线程在到期后执行
        Timeout timeOut = timingWheel.newTimeout(timeout -> {
            //说明这个任务被取消了
            if (timeout.isCancelled()) {
                return;
            }
            // The stored remind time is the scheduled time converted in the system zone, not the
            // moment the callback actually ran. The raw remindTime string fills the content
            // template.
            TaskRemindDo taskRemindDo = assembleTaskRemind(taskId, alarmType, openingDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime(), remindTime);
            taskRemindDao.insert(taskRemindDo);
            //是结束提醒 且定时结束
            if (alarmType == 14005 && isNeedEndTaskOrder) {
                taskService.updateReceiptTaskByEndTask(taskDo, username);
            }
            String remindContent = String.format("任务：%s，", taskNumber) + taskRemindDo.getRemindContent();
            stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(remindContent, setTheUserIdOfOpening, 1, taskId, alarmType, null);
        }, openingDate.getTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        taskRemindTimeOutMap.computeIfAbsent(taskId, key -> new ConcurrentHashMap<>(16)).put(alarmType, timeOut);
    }

    /**
     * Arms a one-shot check that fires thresholdValue minutes after this call. For example, 30
     * fires half an hour later. Each call overwrites any stored 14014 timer for the task without
     * cancelling it.
     */
    public void addSupplyBreakOnSiteRemindTask(Long taskId, Long remindUserId, int thresholdValue) {
        int alarmType = 14014;
        Timeout timeOut = timingWheel.newTimeout(timeout -> {
            if (timeout.isCancelled()) {
                return;
            }
            TaskDTO taskInfo;
            try {
                // The task is reloaded when the timer fires. Any exception from the lookup ends
                // the callback silently, with no record and no push.
                taskInfo = taskService.getTaskDetailByIdAndThrow(taskId);
            } catch (Exception e) {
                return;
            }
            // A reminder is recorded only if the task is still under way when the timer fires. A
            // null state fails the equals check and skips it.
            if (taskInfo != null && TaskStateConvert.UNDER_WAY.getState().equals(taskInfo.getState())) {
                // Unlike the opening and end reminders, the remind time here is the firing moment,
                // and the content argument is the threshold in minutes.
                TaskRemindDo taskRemindDo = assembleTaskRemind(taskId, alarmType, LocalDateTime.now(), thresholdValue);
                taskRemindDao.insert(taskRemindDo);
                String remindContent = String.format("%s，%s", taskInfo.getSiteName(), taskRemindDo.getRemindContent());
                stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(remindContent, remindUserId, 1, taskId, alarmType, null);
            }
        }, thresholdValue, TimeUnit.MINUTES);
        taskRemindTimeOutMap.computeIfAbsent(taskId, key -> new ConcurrentHashMap<>(16)).put(alarmType, timeOut);
    }

    public void asyncBatchAddDispatching(Collection<TaskDo> tasks, Map<Long, TaskStatisticsChangeDTO> taskChanges) {
        asyncHandler.asyncBatchAddDispatching(tasks, taskChanges);
    }

    /**
     * 添加下任务时提交时间的定时任务
     */
    public void addDispatchingIntervalRemindTask(TaskDo task) {
        // Re-arms the dispatching interval countdown, so each call restarts the wait from now.
        Long taskId = task.getId();
        // 1.取消之前的定时任务
        Optional.ofNullable(taskRemindTimeOutMap.get(taskId)).ifPresent(timeoutMap -> {
            Optional.ofNullable(timeoutMap.get(14006)).ifPresent(Timeout::cancel);
            timeoutMap.remove(14006);
        });
        // 2.查询关联的提醒设置, 有响铃设置才创建定时任务
        List<AlarmSettingDo> alarmSettingDoList = alarmSettingDao.getTaskOrVehicleManagerSet(taskId, 0);
        // The first setting of type 14006 wins if there are several. getAlarmTypeId() must be
        // non-null for intValue().
        Optional<AlarmSettingDo> dispatchingIntervalAlarmSetOpt = alarmSettingDoList.stream().filter(alarmSettingDo -> Objects.equals(alarmSettingDo.getAlarmTypeId().intValue(), 14006)).findFirst();
        if (!dispatchingIntervalAlarmSetOpt.isPresent()) {
            return;
        }
        // 2.1 任务下发提醒 是否开启判断
        AlarmSettingDo dispatchingIntervalAlarmSet = dispatchingIntervalAlarmSetOpt.get();
        // Only an explicit 0 disables the setting. A null enabled value counts as on.
        if (Objects.equals(dispatchingIntervalAlarmSet.getEnabled(), 0)) {
            return;
        }
        // 2.2 计划车次提醒 是否开启以及达到指定车次
        Optional<AlarmSettingDo> planCarryTimesAlarmSetOpt = alarmSettingDoList.stream().filter(alarmSettingDo -> Objects.equals(alarmSettingDo.getAlarmTypeId().intValue(), 14007)).findFirst();
        if (planCarryTimesAlarmSetOpt.isPresent()) {
            AlarmSettingDo planCarryTimesAlarmSet = planCarryTimesAlarmSetOpt.get();
            Integer enabled = planCarryTimesAlarmSet.getEnabled();
            // Here only an explicit 1 turns the planned-trips setting on. Once the dispatched
            // count, with null read as 0, reaches the plan, no further interval timer is armed.
            // For example, with a plan of 10, 10 dispatched returns here while 9 continues. A
            // non-numeric parameter throws NumberFormatException.
            if (Objects.equals(enabled, 1) && (task.getDispatchVehicles() == null ? 0 : task.getDispatchVehicles()) >= Integer.parseInt(planCarryTimesAlarmSet.getParameterValue())) {
                return;
            }
        }
        // 2.3 提醒间隔时间
        String parameterValue = dispatchingIntervalAlarmSet.getParameterValue();
        // A blank interval means no timer, and the previous one has already been cancelled above.
        if (StringUtils.isBlank(parameterValue)) {
            return;
        }
        // 3.创建定时任务
        Timeout timeOut = timingWheel.newTimeout(timeout -> {
            if (timeout.isCancelled()) {
                return;
            }
            TaskRemindDo taskRemindDo = assembleTaskRemind(taskId, 14006, LocalDateTime.now(), parameterValue);
            taskRemindDao.insert(taskRemindDo);
            // 4.发送响铃
            String remindPushContent = AlarmRemindEnum.DISPATCHING_INTERVAL_REMIND_PUSH.build(task.getTaskNumber(), parameterValue);
            stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(remindPushContent,
                    dispatchingIntervalAlarmSet.getCreateDataUserId(), 1, taskId, 14006, null);
        }, Integer.parseInt(parameterValue), TimeUnit.MINUTES);
        taskRemindTimeOutMap.computeIfAbsent(taskId, key -> new ConcurrentHashMap<>(16)).put(14006, timeOut);
    }

    /**
     * 判断是否存在 计划车次提醒 的提醒
     *
     * @param task           任务
     * @param thisVehicleNum 本次任务车辆数
     */
    public void judgeIsExistPlanCarryTimesRemind(TaskDo task, int thisVehicleNum) {
        // Runs immediately, with no timer. The task's stored dispatch count is taken as the value
        // before this batch of thisVehicleNum vehicles.
        Long taskId = task.getId();
        // 1.查询关联的提醒设置
        List<AlarmSettingDo> alarmSettingDoList = alarmSettingDao.getTaskOrVehicleManagerSet(taskId, 0);
        // 1.1 计划车次提醒 是否开启
        Optional<AlarmSettingDo> planCarryTimesAlarmSetOpt = alarmSettingDoList.stream().filter(alarmSettingDo -> Objects.equals(alarmSettingDo.getAlarmTypeId().intValue(), 14007)).findFirst();
        if (!planCarryTimesAlarmSetOpt.isPresent()) {
            return;
        }
        AlarmSettingDo planCarryTimesAlarmSet = planCarryTimesAlarmSetOpt.get();
        // As with the interval setting, only 0 disables, and a null enabled value counts as on.
        if (Objects.equals(planCarryTimesAlarmSet.getEnabled(), 0)) {
            return;
        }
        String parameterValue = planCarryTimesAlarmSet.getParameterValue();
        if (StringUtils.isBlank(parameterValue)) {
            return;
        }
        int planCarryTimes = Integer.parseInt(parameterValue);
        // 2.根据本次下发车辆记录是否需要记录提醒
        int dispatchVehicles = task.getDispatchVehicles() == null ? 0 : task.getDispatchVehicles();
        List<TaskRemindDo> needSaveTaskRemindList = new ArrayList<>();
        // Each vehicle in the batch advances the count by one, and a reminder is produced for each
        // count still below the plan. For example, with 7 stored, 3 in the batch and a plan of 10,
        // counts 8 (2 left) and 9 (1 left) remind while 10 does not. A thisVehicleNum of 0 or less
        // produces nothing.
        for (int i = 1; i <= thisVehicleNum; i++) {
            dispatchVehicles++;
            if (dispatchVehicles < planCarryTimes) {
                TaskRemindDo taskRemindDo = assembleTaskRemind(taskId, 14007, LocalDateTime.now(), dispatchVehicles, planCarryTimes - dispatchVehicles);
                needSaveTaskRemindList.add(taskRemindDo);
                String remindPushContent = AlarmRemindEnum.PLAN_CARRY_TIMES_REMIND_PUSH.build(task.getTaskNumber(), dispatchVehicles, planCarryTimes - dispatchVehicles);
                // Pushes are sent inside the loop, before any record is saved by the batch insert
                // below.
                stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(remindPushContent,
                        planCarryTimesAlarmSet.getCreateDataUserId(), 1, taskId, 14007, null);
            }
        }
        // The batch insert is skipped when nothing was collected.
        if (needSaveTaskRemindList.size() > 0) {
            taskRemindDao.insertByBatch(needSaveTaskRemindList);
        }
    }

    /**
     * 判断是否存在 累计方量提醒 的提醒
     *
     * @param task                任务
     * @param thisTransportVolume 本次任务累积方量
     */
    public void judgeIsExistAccumulatedVolumeRemind(TaskDo task, BigDecimal thisTransportVolume) {
        // Fires only on the batch that crosses the volume threshold. For example, with a threshold
        // of 100 and 90 already delivered, a load of 15 reaches 105 and reminds. The next batch
        // starts at 105 or more and returns early. thisTransportVolume must be non-null.
        Long taskId = task.getId();
        // 1.查询关联的提醒设置
        AlarmSettingDo accumulatedVolumeRemindSet = alarmSettingDao.getTaskOrVehicleManagerAlarmTypeSet(taskId, 0, 14008);
        // 1.1 累计方量提醒 是否开启
        if (null == accumulatedVolumeRemindSet) {
            return;
        }
        if (Objects.equals(accumulatedVolumeRemindSet.getEnabled(), 0)) {
            return;
        }
        String parameterValue = accumulatedVolumeRemindSet.getParameterValue();
        if (StringUtils.isBlank(parameterValue)) {
            return;
        }
        // 2.根据任务累计方量是否需要记录提醒
        // 已经达到阈值
        BigDecimal totalDeliveries = task.getDeliveries() == null ? BigDecimal.ZERO : task.getDeliveries();
        // A parameter that is not a valid decimal makes the BigDecimal constructor throw
        // NumberFormatException.
        if (totalDeliveries.compareTo(new BigDecimal(parameterValue)) >= 0) {
            return;
        }
        // 总累积方量未达到不进行保存
        if (totalDeliveries.add(thisTransportVolume).compareTo(new BigDecimal(parameterValue)) < 0) {
            return;
        }
        TaskRemindDo taskRemindDo = assembleTaskRemind(taskId, 14008, LocalDateTime.now(), parameterValue);
        taskRemindDao.insert(taskRemindDo);
        String remindPushContent = AlarmRemindEnum.ACCUMULATED_VOLUME_REMIND_PUSH.build(task.getTaskNumber(), parameterValue);
        stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(remindPushContent,
                accumulatedVolumeRemindSet.getCreateDataUserId(), 1, taskId, 14008, null);
    }

    public void judgeIsExistSupplyMantissaRemind(TaskDo task, BigDecimal thisTransportVolume) {
        // Fires when a batch brings the remaining volume (estimate minus delivered) from above the
        // threshold down to at or below it. For example, with an estimate of 200, 170 delivered
        // and a threshold of 20, the remainder is 30, and a load of 15 drops it to 15, so a
        // reminder is sent.
        Long taskId = task.getId();
        // 1.查询关联的提醒设置
        AlarmSettingDo supplyMantissaRemindSet = alarmSettingDao.getTaskOrVehicleManagerAlarmTypeSet(taskId, 0, 14009);
        // 1.1 余量提醒 是否开启
        if (null == supplyMantissaRemindSet) {
            return;
        }
        if (Objects.equals(supplyMantissaRemindSet.getEnabled(), 0)) {
            return;
        }
        String parameterValue = supplyMantissaRemindSet.getParameterValue();
        if (StringUtils.isBlank(parameterValue)) {
            return;
        }
        // 2.根据任务累计方量是否需要记录提醒
        BigDecimal supplyMantissa = new BigDecimal(parameterValue);
        //预估方量
        BigDecimal estimatedSquareVolume = task.getEstimatedSquareVolume() == null ? BigDecimal.ZERO : task.getEstimatedSquareVolume();
        //累积方量
        BigDecimal totalDeliveries = task.getDeliveries() == null ? BigDecimal.ZERO : task.getDeliveries();
        // 当前余量已达到阈值
        if (estimatedSquareVolume.subtract(totalDeliveries).compareTo(supplyMantissa) < 1) {
            return;
        }
        // 累积方量后还是没达到阈值
        if (estimatedSquareVolume.subtract(totalDeliveries.add(thisTransportVolume)).compareTo(supplyMantissa) > 0) {
            return;
        }
        TaskRemindDo taskRemindDo = assembleTaskRemind(taskId, 14009, LocalDateTime.now(), parameterValue);
        taskRemindDao.insert(taskRemindDo);
        String remindPushContent = AlarmRemindEnum.SUPPLY_MANTISSA_REMIND_PUSH.build(task.getTaskNumber(), parameterValue);
        stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(remindPushContent,
                supplyMantissaRemindSet.getCreateDataUserId(), 1, taskId, 14009, null);
    }

    /**
     * The content template is chosen by alarm type, and args fill it in order. For example, 14007
     * takes the dispatched count and the count remaining. Types without a branch leave the content
     * null. alarmType is unboxed by the comparisons, so it must be non-null.
     */
    private TaskRemindDo assembleTaskRemind(Long taskId, Integer alarmType, LocalDateTime remindTime, Object... args) {
        TaskRemindDo taskRemindDo = new TaskRemindDo();
        // Each call takes a fresh id, so repeated reminders for the same task and type become
        // separate records.
        taskRemindDo.setId(IdUtil.next());
        taskRemindDo.setTaskId(taskId);
        taskRemindDo.setAlarmType(alarmType);
        taskRemindDo.setRemindTime(remindTime);
        String remindContent = null;
        if (alarmType == 14004) {
            remindContent = AlarmRemindEnum.OPENING_TIME_REMIND.build(args);
        }
        if (alarmType == 14005) {
            remindContent = AlarmRemindEnum.END_TIME_REMIND.build(args);
        }
        if (alarmType == 14006) {
            remindContent = AlarmRemindEnum.DISPATCHING_INTERVAL_REMIND.build(args);
        }
        if (alarmType == 14007) {
            remindContent = AlarmRemindEnum.PLAN_CARRY_TIMES_REMIND.build(args);
        }
        if (alarmType == 14008) {
            remindContent = AlarmRemindEnum.ACCUMULATED_VOLUME_REMIND.build(args);
        }
        if (alarmType == 14009) {
            remindContent = AlarmRemindEnum.SUPPLY_MANTISSA_REMIND.build(args);
        }
        if (alarmType == 14014) {
            remindContent = AlarmRemindEnum.SUPPLY_BREAK_ON_SITE_REMIND.build(args);
        }
        taskRemindDo.setRemindContent(remindContent);
        return taskRemindDo;
    }

    @Component
    public static class AsyncHandler {

        private final TaskRemindTimingWheel taskRemindTimingWheel;

        public AsyncHandler(TaskRemindTimingWheel taskRemindTimingWheel) {
            this.taskRemindTimingWheel = taskRemindTimingWheel;
        }

        @Async
        public void asyncBatchAddDispatching(Collection<TaskDo> tasks, Map<Long, TaskStatisticsChangeDTO> taskChanges) {
            // Every task must have an entry in taskChanges, or getDispatchVehicles() throws a
            // NullPointerException. An exception from any step stops the remaining tasks. The
            // interval timer is re-armed first, then the trip, volume and remainder checks run,
            // the last two using the same delivered volume.
            tasks.forEach(task -> {
                TaskStatisticsChangeDTO taskChange = taskChanges.get(task.getId());
                // 下任务时间间隔提醒功能
                taskRemindTimingWheel.addDispatchingIntervalRemindTask(task);
                // 计划车次提醒功能的判断
                taskRemindTimingWheel.judgeIsExistPlanCarryTimesRemind(task, taskChange.getDispatchVehicles());
                // 累计方量提醒功能的判断
                taskRemindTimingWheel.judgeIsExistAccumulatedVolumeRemind(task, taskChange.getDeliveries());
                // 余量提醒
                taskRemindTimingWheel.judgeIsExistSupplyMantissaRemind(task, taskChange.getDeliveries());
            });
        }
    }
}
