// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * One drum rotation (positive/negative) record of a vehicle.
 */
@Data
public class SensorPositiveNegativeDTO {
    @ApiModelProperty("监控对象id")
    private Long monitorId;
    @ApiModelProperty("监控对象名称")
    private String monitorName;
    @ApiModelProperty("时间 yyyyMMddHHmmss")
    private Long time;
    @ApiModelProperty("主键 monitorId_time")
    private String primaryKey;
    @ApiModelProperty("传感器异常 0:正常 1:异常")
    private Integer unusual;
    @ApiModelProperty("旋转状态")
    private Integer spinState;
    @ApiModelProperty("旋转方向")
    private Integer spinDirection;
}
