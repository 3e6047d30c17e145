/*
 * Short vehicle record with id, monitored-object name and plate number.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 车辆简要信息
 */
@Data
public class VehicleSimpleResp implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -8904316728315045717L;

    @ApiModelProperty("车辆id")
    private Long id;

    /**
     * Name of the vehicle as a monitored object, kept apart from the plate.
     */
    @ApiModelProperty("监控对象名称")
    private String name;

    @ApiModelProperty("车牌号")
    private String number;
}
