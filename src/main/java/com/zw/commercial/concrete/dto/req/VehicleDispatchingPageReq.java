package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortSearchParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 出车单列表分页查询入参
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VehicleDispatchingPageReq extends PageSortSearchParam implements Serializable {

    private static final long serialVersionUID = -4427195663096283519L;

    @ApiModelProperty("合同ID")
    private Long contractId;

    @ApiModelProperty("任务单ID")
    private Long taskId;

    /**
     * Sent as a date; the service widens it to the start of the day, or drops both bounds when
     * either is missing.
     */
    @ApiModelProperty(value = "开始日期(创建日期)", example = "2020-05-10")
    private String startTime;

    @ApiModelProperty(value = "结束日期(创建日期)", example = "2020-05-14")
    private String endTime;
}
