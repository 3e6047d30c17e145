// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Mileage of one vehicle in the queried date range.
 */
@Data
public class VehicleMileStatDTO {
    @ApiModelProperty("监控对象id")
    private Long monitorId;
    @ApiModelProperty("监控对象名称")
    private String monitorName;
    @ApiModelProperty("终端里程(km)")
    private Double deviceMile;
    @ApiModelProperty("传感器里程(km)")
    private Double sensorMile;
}
