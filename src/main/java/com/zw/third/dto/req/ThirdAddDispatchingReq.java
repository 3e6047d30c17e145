/*
 * Request body for adding a dispatch order, where Lombok generates accessors, equals, hashCode,
 * toString, a no-argument constructor and an all-arguments constructor taking fields in
 * declaration order. The Bean Validation annotations act only when a validator is run on the
 * object. Both volume fields must be non-null and between 0 and 999999.99 inclusive. The task
 * number, plate and driver fields reject null, empty and whitespace-only strings. carryTimes must
 * be greater than zero, so 0 fails. tower only has to be non-null, so any integer including a
 * negative one passes.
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
 * 新增出车单入参
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "新增出车单入参")
public class ThirdAddDispatchingReq implements Serializable {
    /**
     * Serialization compares this number only between the writing and reading copies of this same
     * class, so the identical value in ThirdAddLeftoverReq does not link the two.
     */
    private static final long serialVersionUID = 4461047011108414312L;

    /**
     * 砼发货量
     */
    @NotNull
    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "砼发货量", required = true)
    private BigDecimal concreteShipment;

    /**
     * 砂浆发货量
     */
    @NotNull
    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "砂浆发货量", required = true)
    private BigDecimal mortarShipment;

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
     * 车牌号
     */
    @NotBlank
    @ApiModelProperty(value = "车牌号", required = true)
    private String carNumber;

    /**
     * 驾驶员
     */
    @NotBlank
    @ApiModelProperty(value = "驾驶员", required = true)
    private String proName;

    /**
     * 塔楼编号
     */
    @NotNull
    @ApiModelProperty(value = "塔楼编号", required = true)
    private Integer tower;

}
