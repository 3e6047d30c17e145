/*
 * Request body for batch-creating dispatch orders. It binds vehicle, task, driver and
 * pouring-method ids with a tower number and the concrete and mortar shipment volumes. The
 * javax.validation constraints take effect only when the caller validates the object. Lombok
 * supplies accessors plus no-arg and all-args constructors.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;

/**
 * 批量新增出车单请求入参对象
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "批量新增出车单入参")
public class AddDispatchingReq implements Serializable
{
    private static final long serialVersionUID = 4461047011108414312L;

    @NotNull
    @ApiModelProperty(value = "车辆id", required = true)
    private Long vehicleId;

    @NotNull
    @ApiModelProperty(value = "任务id", required = true)
    private Long taskId;

    @NotNull
    @ApiModelProperty(value = "驾驶员id", required = true)
    private Long practitionerId;

    @NotNull
    @ApiModelProperty(value = "浇筑方式id", required = true)
    private Long pouringMethodId;

    @NotNull
    @Positive
    @ApiModelProperty(value = "塔楼编号，从1开始数", required = true)
    private Integer numOfTower;

    /**
     * Both bounds are inclusive: 0 and 999999.99 pass, while 1000000 or -0.01 fail.
     */
    @NotNull
    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "砼发货量", required = true)
    private BigDecimal concreteShipment;

    @NotNull
    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "砂浆发货量", required = true)
    private BigDecimal mortarShipment;

    /**
     * Hidden from the API docs and has no constraints, so a null value passes validation.
     */
    @ApiModelProperty(value = "三方车次", hidden = true)
    private Integer thirdCarryTimes;

}
