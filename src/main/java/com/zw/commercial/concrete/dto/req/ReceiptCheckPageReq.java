/*
 * Query parameters for a paged, sorted list of receipt checks within a required time range,
 * optionally narrowed by customer, contract, task, strength or checked status.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper makes equality and hashing include the paging and sorting fields inherited from
 * PageSortParam.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ReceiptCheckPageReq extends PageSortParam {

    @NotNull
    @ApiModelProperty(value = "开始时间", required = true)
    private LocalDateTime startDateTime;

    @NotNull
    @ApiModelProperty(value = "结束时间", required = true)
    private LocalDateTime endDateTime;


    /**
     * The optional filters stay null when not sent.
     */
    @ApiModelProperty(value = "客户ID")
    private Long customerId;

    @ApiModelProperty(value = "合同ID")
    private Long contractId;

    @ApiModelProperty(value = "任务单ID")
    private Long taskId;

    @ApiModelProperty(value = "强度ID")
    private Long concreteStrengthId;

    /**
     * Leave this null to query every status.
     */
    @ApiModelProperty(value = "核对状态 0:未核对; 1:已核对; 不传查询所有")
    private Integer checkedStatus;


}
