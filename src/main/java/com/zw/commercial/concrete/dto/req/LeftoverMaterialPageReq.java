/*
 * Filter for a paged, sortable list of leftover material records. It adds contract, task,
 * creation-date range and state filters to the inherited paging and sorting fields, and its equals
 * and hashCode include those inherited fields.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortSearchParam;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description 剩余物料 LeftoverMaterialPageReq
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeftoverMaterialPageReq extends PageSortSearchParam implements Serializable {

    private static final long serialVersionUID = 8298681573845420495L;

    @ApiModelProperty("合同ID")
    private Long contractId;

    @ApiModelProperty("任务单ID")
    private Long taskId;

    @ApiModelProperty(value = "开始时间(创建日期)", example = "2020-05-10")
    private LocalDate startTime;

    /**
     * Date-time counterpart of startTime with no API description; nothing in this class fills it
     * from startTime.
     */
    private LocalDateTime startTimeDetail;

    @ApiModelProperty(value = "结束时间(创建日期)", example = "2020-05-14")
    private LocalDate endTime;

    private LocalDateTime endTimeDetail;

    /**
     * Left null when the caller does not filter on this flag; rollOutWay and status follow the
     * same convention.
     */
    @ApiModelProperty("是否转出, 0：否；1：是；不指定不传")
    private Integer rollOutFlag;

    @ApiModelProperty("转出方式，0:场内; 1:场外; 不指定不传")
    private Integer rollOutWay;

    @ApiModelProperty("审核状态，0:待审; 1:已审; 不指定不传")
    private Integer status;
}
