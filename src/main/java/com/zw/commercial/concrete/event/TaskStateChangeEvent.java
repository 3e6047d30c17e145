/*
 * Spring application event that reports one task's new status, giving listeners the task id and
 * the TaskStatusEnum value it moved to.
 */
package com.zw.commercial.concrete.event;

import com.zw.commercial.concrete.constant.TaskStatusEnum;

import org.springframework.context.ApplicationEvent;

public class TaskStateChangeEvent extends ApplicationEvent {

    private final Long taskId;
    private final TaskStatusEnum taskState;

    public TaskStateChangeEvent(Object source, Long taskId, TaskStatusEnum taskState) {
        // EventObject throws IllegalArgumentException if source is null.
        super(source);
        this.taskId = taskId;
        this.taskState = taskState;
    }

    public Long getTaskId() {
        return taskId;
    }

    public TaskStatusEnum getTaskState() {
        return taskState;
    }
}
