/*
 * Task report record built through a nested builder. Callers may set a monitor id, then call build
 * with a task id and a ReportConvert, which supplies the message type, the report type and the
 * content formatted from the given arguments. The private constructor copies the builder's values,
 * then adds a fresh id from IdUtil and the username from SystemHelper. Both are therefore fixed at
 * build time and cannot be set through the builder.
 */
package com.zw.commercial.concrete.dto;

import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.dto.convert.ReportConvert;
import com.zw.common.util.IdUtil;
import com.zw.security.util.SystemHelper;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class TaskReportEntity {
    private Long id;
    private String operatorUsername;
    private Long monitorId;
    private Long taskId;
    private LocalDateTime time;
    private String reportContent;
    private Integer reportType;
    private Integer msgType;

    private TaskReportEntity(Builder builder){
        this.monitorId = builder.monitorId;
        this.taskId = builder.taskId;
        this.time = builder.time;
        this.reportContent = builder.reportContent;
        this.reportType = builder.reportType;
        this.msgType = builder.msgType;

        this.id = IdUtil.next();
        this.operatorUsername =SystemHelper.getUsername();
    }

    public static Builder newBuilder(){
        return new Builder();
    }

    public static class Builder{
        /**
         * Stays null unless monitorId() is called before build.
         */
        private Long monitorId;
        private Long taskId;
        private LocalDateTime time;
        private Integer reportType;
        private Integer msgType;
        private String reportContent;

        private Builder(){
        }

        public TaskReportEntity build(Long taskId,
                                      LocalDateTime time,
                                      ReportConvert reportConvert,
                                      Object ... contentArgs){
            // A null task id throws before the converter is used, so no content is formatted for a
            // rejected report.
            if(taskId == null){
                throw TaskException.TASK_ID_CAN_NOT_NULL.build();
            }
            this.taskId = taskId;
            this.time = time;
            this.msgType = reportConvert.getMsgType();
            this.reportType = reportConvert.getReportType();
            this.reportContent = reportConvert.getContent(contentArgs);

            return new TaskReportEntity(this);
        }

        public TaskReportEntity build(Long taskId,
                                      ReportConvert reportConvert,
                                      Object ... contentArgs){
            // Stamps the report with the current local time, read when this overload is called.
            return build(taskId,LocalDateTime.now(),reportConvert,contentArgs);
        }

        public TaskReportEntity.Builder monitorId(Long monitorId){
            this.monitorId = monitorId;
            return this;
        }
    }

}
