/*
 * Carries the filters for a paged, sorted task list: contract, task, customer, a set of
 * organization IDs, an estimated and an arranged date range, a state code and a keyword. It adds
 * these to the fields of its parent class. Lombok generates the accessors, and equality and hash
 * code also cover the inherited fields.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "任务列表")
public class TaskListPageReq extends PageSortParam implements Serializable {

    private static final long serialVersionUID = 2730576595131029998L;

    @ApiModelProperty("合同ID")
    private Long contractId;

    @ApiModelProperty("任务单ID")
    private Long taskId;

    /**
     * Even a single organization is sent as a set, so any duplicate IDs collapse into one entry.
     */
    @ApiModelProperty("企业ID集合, 一个ID也传一个集合")
    private Set<Long> orgIds;

    @ApiModelProperty("客户ID")
    private Long customerId;

    @ApiModelProperty(value = "预计开始日期", example = "2020-04-21")
    private LocalDate estimatedStartDate;

    @ApiModelProperty(value = "预计结束日期", example = "2020-04-21")
    private LocalDate estimatedEndDate;

    @ApiModelProperty(value = "安排开始日期", example = "2020-04-21")
    private LocalDate arrangeStartDate;

    @ApiModelProperty(value = "安排结束日期", example = "2020-04-21")
    private LocalDate arrangeEndDate;

    @ApiModelProperty("任务状态")
    private Integer state;

    @ApiModelProperty("模糊查询关键字")
    private String keyword;

    /**
     * Hidden from the generated API docs, so clients are not shown it as an input; it maps
     * organization ID to name.
     */
    @ApiModelProperty(value = "组织信息", hidden = true)
    private Map<Long, String> orgIdAndNamePair;
}
