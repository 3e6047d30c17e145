/*
 * One polygon fence vertex as sent to or returned by the API.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 多边形围栏点
 */
@Data
public class PolygonFencePointDto {

    @ApiModelProperty("围栏点id")
    private Long id;

    /**
     * required only marks the Swagger docs; nothing here validates that coordinates are present.
     */
    @ApiModelProperty(value = "经度", required = true)
    private Double longitude;

    @ApiModelProperty(value = "纬度", required = true)
    private Double latitude;
}
