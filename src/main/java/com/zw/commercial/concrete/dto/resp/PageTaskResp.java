/*
 * Page of dispatch tasks: a status code and message, the total number of matching tasks, the tasks
 * of this page, and totals over all matches rather than this page alone.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Returned unwrapped, so it carries its own status code and message beside the page.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "智能调度任务分页结果")
public class PageTaskResp {
    @ApiModelProperty(value = "状态码", required = true)
    private Integer code;

    @ApiModelProperty("消息")
    private String message;

    /**
     * Counts every matching task, so it can exceed the size of items.
     */
    @ApiModelProperty(value = "符合条件的任务总数", required = true)
    private Long total;

    @ApiModelProperty(value = "本页任务", required = true)
    private List<PageTaskDetailedResp> items;

    @ApiModelProperty(value = "符合条件的任务的总计", required = true)
    private PageTaskAggregationResp aggregation;
}
