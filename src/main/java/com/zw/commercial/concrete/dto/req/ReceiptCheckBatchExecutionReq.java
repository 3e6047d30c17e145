/*
 * Request body carrying the checked values for one dispatch record: pouring method, pump use,
 * concrete and mortar settlement quantities, and the assigned vehicle and driver. Lombok generates
 * the accessors, and every field is @NotNull, so validation rejects a request that omits any of
 * them.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ReceiptCheckBatchExecutionReq {

    /**
     * Identifies the dispatch record that these checked values apply to.
     */
    @NotNull
    @ApiModelProperty(name = "id", value = "出车单id", required = true)
    private Long id;

    @NotNull
    @ApiModelProperty(name = "checkedPouringMethodId", value = "浇筑方式id", required = true)
    private Long checkedPouringMethodId;

    @NotNull
    @ApiModelProperty(name = "checkedUsePump", value = "是否泵送 true:是 false:否", required = true)
    private Boolean checkedUsePump;

    @NotNull
    @ApiModelProperty(name = "concreteSettlement", value = "砼结算量", required = true)
    private BigDecimal concreteSettlement;

    @NotNull
    @ApiModelProperty(name = "mortarSettlement", value = "砂浆结算量", required = true)
    private BigDecimal mortarSettlement;

    @NotNull
    @ApiModelProperty(name = "checkedVehicleId", value = "车辆ID", required = true)
    private Long checkedVehicleId;

    @NotNull
    @ApiModelProperty(name = "checkedBrand", value = "车牌号", required = true)
    private String checkedBrand;

    @NotNull
    @ApiModelProperty(name = "checkedVehicleAliases", value = "车辆别名", required = true)
    private String checkedVehicleAliases;

    /**
     * The driver is sent as both id and display name, like the vehicle fields above.
     */
    @NotNull
    @ApiModelProperty(name = "checkedProId", value = "驾驶员Id", required = true)
    private Long checkedProId;

    @NotNull
    @ApiModelProperty(name = "checkedProName", value = "驾驶员名称", required = true)
    private String checkedProName;

}
