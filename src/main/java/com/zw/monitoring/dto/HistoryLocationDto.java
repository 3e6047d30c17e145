/*
 * Carries one historical location point of a monitored object for API responses. Lombok's @Data
 * generates its accessors, equals, hashCode and toString, and the Swagger annotations document
 * each field.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class HistoryLocationDto {
    @ApiModelProperty("监控对象id")
    private Long monitorId;
    @ApiModelProperty("监控对象")
    private String monitorName;
    @ApiModelProperty("定位时间")
    private String locationTime;
    /**
     * A boxed Long lets the first point of a track stay null instead of reading as zero seconds.
     */
    @ApiModelProperty("间隔时间 第一个为null,后续为秒")
    private Long intervalTime;
    @ApiModelProperty("状态 1:行驶; 2:停止")
    private Integer drivingState;
    @ApiModelProperty("ACC状态 0:关; 1:开")
    private Integer acc;
    @ApiModelProperty("速度（km/h）")
    private Double gpsSpeed;
    @ApiModelProperty("总里程（km）")
    private Double gpsMileage;
    @ApiModelProperty("定位方式 0：卫星+基站定位 1：基站定位 2：卫星定位 3：WIFI+基站定位 4：卫星+WIFI+基站定位")
    private Integer locationPattern;
    @ApiModelProperty("方向(角度0-359，正北为0，顺时针)")
    private Double direction;
    @ApiModelProperty("卫星颗数")
    private Integer satellitesNumber;
    @ApiModelProperty("经度")
    private Double longitude;
    @ApiModelProperty("纬度")
    private Double latitude;
}
