/*
 * Holds the message templates for task reminders and vehicle alarms, each filled in by build
 * through String.format. Most reminders come in pairs: the plain form takes only the threshold or
 * time values, and the _PUSH form adds the task as its first placeholder before those same values.
 */
package com.zw.alarm.constant;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum AlarmRemindEnum {

    OPENING_TIME_REMIND("开盘提醒时间（%s）到了"),
    OPENING_TIME_REMIND_PUSH("任务：%s，开盘提醒时间（%s）到了"),
    END_TIME_REMIND("结束提醒时间（%s）到了"),
    END_TIME_REMIND_PUSH("任务：%s，结束提醒时间（%s）到了"),

    DISPATCHING_INTERVAL_REMIND("已超过（%s）分钟了还未派车"),
    DISPATCHING_INTERVAL_REMIND_PUSH("任务：%s，已超过（%s）分钟了还未派车"),

    PLAN_CARRY_TIMES_REMIND("已安排了（%s）车次，还差（%s）车次到达计划"),
    PLAN_CARRY_TIMES_REMIND_PUSH("任务：%s，已安排了（%s）车次，还差（%s）车次到达计划"),

    ACCUMULATED_VOLUME_REMIND("运输累计方量已达到或超过阈值（%s）方"),
    ACCUMULATED_VOLUME_REMIND_PUSH("任务：%s，运输累计方量已达到或超过阈值（%s）方"),

    SUPPLY_MANTISSA_REMIND("供应尾数已达到或超过阈值（%s）方"),
    SUPPLY_MANTISSA_REMIND_PUSH("任务：%s，供应尾数已达到或超过阈值（%s）方"),

    SUPPLY_BREAK_ON_SITE_REMIND("工地断料已达到阈值（%s）分钟"),

    TRANSPORT_TIMEOUT("任务：%s，车辆“%s(%s)”运输超时"),
    UNLOADING_TIMEOUT("任务：%s，车辆“%s(%s)”卸料超时"),
    STOP_TIMEOUT("任务：%s，车辆“%s(%s)”停止超时"),
    ABNORMAL_UNLOADING("任务：%s，车辆“%s(%s)”异常卸料"),
    NO_DISPATCH_OUT_FACTORY("车辆“%s(%s)”无单出厂"),
    OVER_SPEED("车辆“%s(%s)”超速报警，时速%s");

    private final String pattern;

    /**
     * Fills placeholders in order, so argument count and order must match the pattern:
     * PLAN_CARRY_TIMES_REMIND.build(3, 2) yields 已安排了（3）车次，还差（2）车次到达计划. Too few arguments make
     * String.format throw MissingFormatArgumentException, and extra ones are ignored.
     */
    public String build(Object... param) {
        return String.format(pattern, param);
    }
}
