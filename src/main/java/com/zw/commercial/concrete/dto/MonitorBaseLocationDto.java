/*
 * Plain data holder for a monitored object's identity and last reported position; Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description 监控对象定位信息实体DTO
 */
@Data
public class MonitorBaseLocationDto {

    @ApiModelProperty("监控对象id")
    private Long monitorId;

    @ApiModelProperty("监控对象名称")
    private String monitorName;

    @ApiModelProperty("监控对象类型 0:车辆 1:人员 2:物品")
    private Integer monitorType;

    @ApiModelProperty("监控对象别名")
    private String aliases;

    @ApiModelProperty("纬度")
    private Double latitude;

    @ApiModelProperty("经度")
    private Double longitude;

    /**
     * Kept as text in yyMMddHHmmss form rather than as a date type, so callers parse it
     * themselves.
     */
    @ApiModelProperty("GPS上传时间(yyMMddHHmmss)")
    private String gpsTime;
}
