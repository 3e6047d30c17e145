/*
 * Holds the position of a plant or site and its ordered polygon fence points; Lombok generates the
 * accessors and a no-argument constructor.
 */
package com.zw.monitoring.dto;

import com.zw.commercial.concrete.dto.PolygonFencePointDto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 厂区或工地的位置与多边形围栏
 */
@Data
@NoArgsConstructor
public class PolygonFenceDto {

    @ApiModelProperty(value = "经度")
    private Double longitude;

    @ApiModelProperty(value = "纬度")
    private Double latitude;

    @ApiModelProperty(value = "多边形围栏点，按顺序")
    private List<PolygonFencePointDto> polygonFencePoints;

    /**
     * Sets only the position, so the fence points stay null until they are set.
     */
    public PolygonFenceDto(Double longitude, Double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
