/*
 * Holds the parameters of a task export request; Lombok's @Data generates accessors, equality and
 * toString, and Swagger annotations document each field. The sort direction must match exactly ASC
 * or DESC, case-sensitively, when Bean Validation runs, while a null direction passes the @Pattern
 * check.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.Pattern;

@Data
public class TaskExportReq {
    @ApiModelProperty("合同ID")
    private Long contractId;

    @ApiModelProperty("任务单ID")
    private Long taskId;

    /**
     * Being a Set, repeated IDs collapse to one, and a single organisation still arrives as a
     * one-element set.
     */
    @ApiModelProperty(value = "企业ID集合, 一个ID也传一个集合")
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

    @ApiModelProperty(value = "任务状态")
    private Integer state;

    @ApiModelProperty(value = "模糊查询关键字")
    private String keyword;

    /**
     * 排序字段
     */
    @ApiModelProperty(value = "排序字段", example = "updateDataTime")
    protected String orderField;
    /**
     * 排序方式:ASC/DESC
     */
    @Pattern(regexp = "ASC|DESC")
    @ApiModelProperty(value = "排序方式: ASC, DESC", example = "ASC")
    protected String orderType;
}
