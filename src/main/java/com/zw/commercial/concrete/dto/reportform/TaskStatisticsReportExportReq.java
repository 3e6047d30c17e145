/*
 * Date-range input for the task-statistics export, without paging or sorting; the enterprise ID
 * set is shown in the API here.
 */
package com.zw.commercial.concrete.dto.reportform;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.Set;

import javax.validation.constraints.NotBlank;

/**
 * 任务统计报表导出入参（离线导出服务调用，带上用户的企业ID集合）
 */
@Data
public class TaskStatisticsReportExportReq implements Serializable {

    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = -6473109214583016247L;

    @NotBlank
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private String startDate;

    @NotBlank
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private String endDate;

    @ApiModelProperty("企业ID集合")
    private Set<Long> orgIds;
}
