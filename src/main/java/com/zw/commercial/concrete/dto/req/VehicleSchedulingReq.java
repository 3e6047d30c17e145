package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * @description: 车辆调度状态修改入参实体
 */
@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class VehicleSchedulingReq {

    /**
     * 车辆ID
     */
    @NotNull
    @ApiModelProperty(value = "车辆id", required = true)
    private Long vehicleId;

    /**
     * 车辆调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中
     */
    @NotNull
    @ApiModelProperty(value = "车辆调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中", required = true)
    private Integer dispatchStatus;
    /**
     * 修改状态 0:空闲 3:休息中 4:维修中
     */
    @NotNull
    @ApiModelProperty(value = "修改状态 0:空闲 3：休息中 4:维修中", required = true)
    private Integer state;
}
