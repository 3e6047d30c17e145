/*
 * Carries one map mark, a plant or a site, with its id, name, type code, position, a coverage
 * radius in kilometres that only plants have, and its polygon fence points in order; Lombok @Data
 * generates the accessors.
 */
package com.zw.monitoring.dto;

import com.zw.commercial.concrete.dto.PolygonFencePointDto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 地图标注：厂区或工地
 */
@Data
public class MapMarkBaseInfo {

    @ApiModelProperty("厂区或工地id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("标注类型 1 厂区 2 工地")
    private Integer type;

    @ApiModelProperty("经度")
    private Double longitude;

    @ApiModelProperty("纬度")
    private Double latitude;

    @ApiModelProperty("业务范围(km)，仅厂区有")
    private Integer coverage;

    @ApiModelProperty("多边形围栏点集合，按顺序")
    private List<PolygonFencePointDto> polygonFences;
}
