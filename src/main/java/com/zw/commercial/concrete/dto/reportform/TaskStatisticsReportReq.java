/*
 * Paged, sortable task-statistics query over a required date range given as strings, with an
 * enterprise filter the client is not shown.
 */
package com.zw.commercial.concrete.dto.reportform;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Set;

import javax.validation.constraints.NotBlank;

/**
 * 任务统计报表查询入参
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskStatisticsReportReq extends PageSortParam implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 7106252471863359721L;

    /**
     * Sent as a date such as "2020-04-21"; the service appends the time of day before the query.
     */
    @NotBlank
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private String startDate;

    @NotBlank
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private String endDate;

    /**
     * Hidden from the generated API docs, so callers are not shown this field.
     */
    @ApiModelProperty(value = "企业ID集合", hidden = true)
    private Set<Long> orgIds;
}
