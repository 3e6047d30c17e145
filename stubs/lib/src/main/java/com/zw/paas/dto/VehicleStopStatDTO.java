// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Stops of one vehicle in the queried date range.
 */
@Data
public class VehicleStopStatDTO {
    @ApiModelProperty("监控对象id")
    private Long monitorId;
    @ApiModelProperty("监控对象名称")
    private String monitorName;
    @ApiModelProperty("停止次数")
    private Integer stopNumber;
    @ApiModelProperty("终端停止时长(秒)")
    private Long deviceStopTime;
    @ApiModelProperty("终端停止时长")
    private String deviceStopTimeStr;
    @ApiModelProperty("传感器停止时长(秒)")
    private Long sensorStopTime;
    @ApiModelProperty("传感器停止时长")
    private String sensorStopTimeStr;
}
