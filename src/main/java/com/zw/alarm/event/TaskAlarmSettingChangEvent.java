/*
 * Spring application event that reports a change to a task's alarm settings, carrying the task id
 * and the new setting list. Both values are fixed at construction, and listeners read them through
 * the getters.
 */
package com.zw.alarm.event;

import com.zw.alarm.dto.AlarmSettingDto;

import java.util.List;

import org.springframework.context.ApplicationEvent;

/**
 * 任务报警设置变更事件
 */
public class TaskAlarmSettingChangEvent extends ApplicationEvent {
    private final Long taskId;
    private final List<AlarmSettingDto> alarmSettingDtoList;

    public TaskAlarmSettingChangEvent(Object source, Long taskId, List<AlarmSettingDto> alarmSettingDtoList) {
        super(source);
        this.taskId = taskId;
        this.alarmSettingDtoList = alarmSettingDtoList;
    }

    public Long getTaskId() {
        return taskId;
    }

    public List<AlarmSettingDto> getAlarmSettingDtoList() {
        return alarmSettingDtoList;
    }
}
