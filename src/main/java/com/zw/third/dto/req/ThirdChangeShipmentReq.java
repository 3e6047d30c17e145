/*
 * Carries a request to change the concrete and mortar volumes of one dispatch, found by task
 * number plus trip number. Lombok generates the accessors, equals/hashCode and both constructors,
 * and the javax constraints are checked only when a validator runs on the object.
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
 * 修改出车单方量入参
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "修改出车单方量入参")
public class ThirdChangeShipmentReq implements Serializable {

    private static final long serialVersionUID = 4461047011108414312L;

    @NotBlank
    @ApiModelProperty(value = "任务单号", required = true)
    private String taskNumber;

    @NotNull
    @Positive
    @ApiModelProperty(value = "车次", required = true)
    private Integer carryTimes;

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


}
