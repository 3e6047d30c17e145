/*
 * Request body holding the new concrete and mortar shipment volumes for adjusting a dispatch
 * order's transport volume. Both values are required and must fall between 0 and 999999.99
 * inclusive, checked only when the caller triggers bean validation.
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

/**
 * 运输方量调整请求入参对象
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "运输方量调整入参")
public class ChangeDispatchingShipmentReq implements Serializable
{
    /**
     * Kept fixed so serialized instances stay compatible after the class is recompiled.
     */
    private static final long serialVersionUID = -8071579541937027950L;

    @NotNull
    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "新砼发货量", required = true)
    private BigDecimal concreteShipment;

    @NotNull
    @Scale(2)
    @DecimalMax(value = "999999.99")
    @DecimalMin(value = "0")
    @ApiModelProperty(value = "新砂浆发货量", required = true)
    private BigDecimal mortarShipment;

}
