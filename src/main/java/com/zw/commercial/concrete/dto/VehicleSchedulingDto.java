/*
 * Plain Lombok bean for a vehicle's scheduling state, alias, plate and drivers; unlike VehicleDto
 * it is not Serializable.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class VehicleSchedulingDto {
    @ApiModelProperty("车辆id")
    private Long vehicleId;

    /**
     * Boxed Integer, so it may be null; codes are not range-checked here.
     */
    @ApiModelProperty("车辆调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中")
    private Integer dispatchStatus;

    @ApiModelProperty("车辆别名")
    private String vehicleAliases;

    @ApiModelProperty("车牌号")
    private String brand;

    @ApiModelProperty("驾驶员")
    private String drivers;
}
