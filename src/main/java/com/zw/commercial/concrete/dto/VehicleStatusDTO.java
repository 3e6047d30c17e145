/*
 * Vehicle id and plate with two integer status codes, positioning and running; both are boxed and
 * may be null.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 车辆及其定位、运行状态
 */
@Data
public class VehicleStatusDTO {

    @ApiModelProperty("车辆id")
    private Long id;

    @ApiModelProperty("车牌号")
    private String name;

    @ApiModelProperty("定位状态")
    private Integer locationStatus;

    @ApiModelProperty("运行状态")
    private Integer runningStatus;
}
