/*
 * Request body for adding a leftover or return application, generated by Lombok with accessors,
 * equals, hashCode, toString and both constructors. Only the first four fields carry constraints:
 * the task number must be non-blank, carryTimes must be above zero, and leftoverCapacity must fall
 * from 0 to 999999.99. leftType must be non-null, and validation accepts any integer there, not
 * just 0 or 1. The six remaining fields, from dealType to state, are unconstrained and may be
 * null.
 */
package com.zw.third.dto.req;

import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 新增退剩申请入参
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "新增退剩申请入参")
public class ThirdAddLeftoverReq implements Serializable {
    /**
     * Matched only against this same class when an instance is deserialized, so sharing the number
     * with ThirdAddDispatchingReq has no effect.
     */
    private static final long serialVersionUID = 4461047011108414312L;

    /**
     * 任务单号
     */
    @NotBlank
    @ApiModelProperty(value = "任务单号", required = true)
    private String taskNumber;

    /**
     * 车次
     */
    @NotNull
    @Positive
    @ApiModelProperty(value = "车次", required = true)
    private Integer carryTimes;

    /**
     * 剩退方量
     */
    @NotNull
    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "剩退方量", required = true)
    private BigDecimal leftoverCapacity;

    /**
     * 剩退类别 0：剩料，1：退料
     */
    @NotNull
    @ApiModelProperty(value = "剩退类别 0：剩料，1：退料", required = true)
    private Integer leftType;

    /**
     * 处理类别
     */
    private Integer dealType;

    /**
     * 转出方量
     */
    private BigDecimal rollOutCapacity;

    /**
     * 转入任务单号
     */
    private String newTaskNumber;

    /**
     * 转入单车次
     */
    private Integer newCarryTimes;

    /**
     * 剩余原因
     */
    private Integer leftoverReason;

    /**
     * 状态
     */
    private Integer state;

}
