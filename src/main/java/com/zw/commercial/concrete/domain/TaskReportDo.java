/*
 * One report entry on a task: operator, vehicle, timestamp, content and two integer type codes;
 * time is a java.util.Date, unlike the LocalDateTime audit fields elsewhere.
 */
package com.zw.commercial.concrete.domain;

import java.util.Date;

import lombok.Data;

/**
 * 任务上报记录，按任务id分表存放
 */
@Data
public class TaskReportDo {

    private Long id;

    /**
     * 操作人
     */
    private String operatorUsername;

    /**
     * 车辆id
     */
    private Long monitorId;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 上报时间
     */
    private Date time;

    /**
     * 上报内容
     */
    private String reportContent;

    /**
     * 上报类型
     */
    private Integer reportType;

    /**
     * 消息类型
     */
    private Integer msgType;
}
