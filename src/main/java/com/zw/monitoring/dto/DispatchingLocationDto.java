/*
 * Carries one track point (time, driving and ACC state, heading and coordinates), with Lombok's
 * @Data generating accessors.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DispatchingLocationDto {
    @ApiModelProperty(value = "定位时间")
    private String locationTime;
    /**
     * Boxed Integer, so the state can be null; the annotation documents only the codes 1 and 2.
     */
    @ApiModelProperty(value = "状态 1:行驶; 2:停止")
    private Integer drivingState;
    @ApiModelProperty(value = "ACC状态 0:关; 1:开")
    private Integer acc;
    /**
     * Degrees clockwise from north, documented as 0 to 359; nothing here enforces that range.
     */
    @ApiModelProperty(value = "方向(角度0-359，正北为0，顺时针)")
    private Double direction;
    @ApiModelProperty(value = "经度")
    private Double longitude;
    @ApiModelProperty(value = "纬度")
    private Double latitude;
}
