// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Travel of one vehicle in the queried date range.
 */
@Data
public class VehicleTravelStatDTO {
    @ApiModelProperty("监控对象id")
    private Long monitorId;
    @ApiModelProperty("监控对象名称")
    private String monitorName;
    @ApiModelProperty("行驶次数")
    private Integer travelNumber;
    @ApiModelProperty("终端行驶里程(km)")
    private Double deviceMile;
    @ApiModelProperty("传感器行驶里程(km)")
    private Double sensorMile;
    @ApiModelProperty("终端行驶时长(秒)")
    private Long deviceTravelTime;
    @ApiModelProperty("终端行驶时长")
    private String deviceTravelTimeStr;
    @ApiModelProperty("传感器行驶时长(秒)")
    private Long sensorTravelTime;
    @ApiModelProperty("传感器行驶时长")
    private String sensorTravelTimeStr;
}
