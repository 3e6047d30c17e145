/*
 * Request body for removing alarm indicator settings from a task (type 10) or a monitor (type 11),
 * using the same type codes as the add request; alarmId lists the setting ids to drop.
 */
package com.zw.alarm.domain.paas.alarm;

import lombok.Data;

/**
 * @Description: 报警指标设置（移除）
 */
@Data
public class AlarmSettingRemovePassDo {

    /**
     * 任务类报警设置
     */
    public static final int TYPE_TASK_ALARM_SET_REMOVE = 10;

    /**
     * 监控类报警设置
     */
    public static final int TYPE_MONITOR_ALARM_SET_REMOVE = 11;

    /**
     * 10：任务
     * 11：监控
     */
    private Integer type;

    /**
     * 任务或者监控id
     */
    private String identification;

    /**
     * 设置类型id
     */
    private Integer[] alarmId;

    /**
     * The array is stored by reference, not copied.
     */
    public AlarmSettingRemovePassDo(Integer type, String identification, Integer[] alarmId) {
        this.type = type;
        this.identification = identification;
        this.alarmId = alarmId;
    }

    public AlarmSettingRemovePassDo() {
    }
}
