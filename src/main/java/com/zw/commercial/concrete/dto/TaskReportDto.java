/*
 * Serializable request model for one task report: the target task and monitored object, the report
 * text, the operator name, and numeric report and message type codes.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class TaskReportDto implements Serializable {

    private static final long serialVersionUID = 2712610142166022827L;

    @ApiModelProperty("监控对象id")
    private Long monitorId;
    /**
     * Only taskId is flagged as required; the other fields may arrive null.
     */
    @ApiModelProperty(value = "任务id",required = true)
    private Long taskId;
    @ApiModelProperty("报告内容")
    private String reportContent;
    @ApiModelProperty("操作员名称")
    private String operatorUsername;
    @ApiModelProperty("报告类型 0:任务报告; 1:车辆报告; 2:卸料报告;")
    private Integer reportType;
    @ApiModelProperty("信息类型 0:正常信息; 1:异常信息")
    private Integer msgType;
}
