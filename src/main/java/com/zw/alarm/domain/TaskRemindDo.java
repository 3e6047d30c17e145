/*
 * Plain Lombok data holder for one task reminder: alarm type, remind time and text.
 */
package com.zw.alarm.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 任务提醒信息
 */
@Data
public class TaskRemindDo {

    private Long id;

    private Long taskId;

    private Integer alarmType;

    private LocalDateTime remindTime;

    private String remindContent;
}
