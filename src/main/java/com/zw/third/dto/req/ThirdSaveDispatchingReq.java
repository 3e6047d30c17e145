/*
 * Request for creating a dispatch with its concrete and mortar volumes, task and trip numbers,
 * vehicle, driver, tower and state. Only the task number and trip number must be present, and the
 * volumes are checked only when given. Lombok's all-args constructor takes its parameters in
 * declaration order, so reordering the fields changes its signature.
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
 * 新增出车单入参
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "新增出车单入参")
public class ThirdSaveDispatchingReq implements Serializable {

    private static final long serialVersionUID = 4461047011108414312L;

    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "砼发货量", required = true)
    private BigDecimal concreteShipment;

    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "砂浆发货量", required = true)
    private BigDecimal mortarShipment;

    @NotBlank
    @ApiModelProperty(value = "任务单号", required = true)
    private String taskNumber;

    @NotNull
    @Positive
    @ApiModelProperty(value = "车次", required = true)
    private Integer carryTimes;

    /**
     * Swagger marks these four fields required, but they carry no constraint, so null or any
     * value, such as state 5, passes validation.
     */
    @ApiModelProperty(value = "车牌号", required = true)
    private String carNumber;

    @ApiModelProperty(value = "驾驶员", required = true)
    private String proName;

    @ApiModelProperty(value = "塔楼编号", required = true)
    private Integer tower;

    @ApiModelProperty(value = "状态 0回车 1取消出车", required = true, allowableValues = "0, 1")
    private Integer state;

}
