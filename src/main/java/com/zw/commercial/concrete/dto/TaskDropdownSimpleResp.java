/*
 * Task dropdown entry; the all-args constructor takes id, taskNumber, projectName in that order,
 * and the no-args one allows deserialization.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 任务下拉项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TaskDropdownSimpleResp {

    @ApiModelProperty("任务id")
    private Long id;

    @ApiModelProperty("任务单号")
    private String taskNumber;

    @ApiModelProperty("项目名称")
    private String projectName;
}
