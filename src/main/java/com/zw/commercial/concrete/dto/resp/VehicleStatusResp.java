/*
 * Swagger-documented response model reporting a vehicle's dispatch and running status plus its
 * optional position, speed and return time; Lombok supplies accessors and both constructors.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "查询车辆状态出参")
public class VehicleStatusResp {

    @ApiModelProperty(value = "车辆id", required = true)
    private Long vehicleId;

    @ApiModelProperty(value = "调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中", required = true)
    private Integer dispatchStatus;

    @ApiModelProperty(value = "运行状态 1:未知 2:行驶 3:离线 4:停止 5:卸料中 6:报警", required = true)
    private Integer runningStatus;

    /**
     * Boxed Double lets longitude, latitude and speed be null, as the notes allow, so callers must
     * null-check before unboxing or a NullPointerException is thrown.
     */
    @ApiModelProperty(value = "车辆当前经度", notes = "可能为空")
    private Double longitude;

    @ApiModelProperty(value = "车辆当前纬度", notes = "可能为空")
    private Double latitude;

    @ApiModelProperty(value = "车辆回车时间", notes = "可能为空")
    private String backToFactoryTime;

    @ApiModelProperty(value = "车辆当前速度", notes = "可能为空")
    private Double speed;

}
