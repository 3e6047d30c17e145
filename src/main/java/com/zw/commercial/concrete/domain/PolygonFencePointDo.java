/*
 * One vertex of a polygon fence; the points sharing a fenceId together outline that fence.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

/**
 * 多边形围栏点，围栏id即厂区或工地id
 */
@Data
public class PolygonFencePointDo {

    private Long id;

    /**
     * 围栏id
     */
    private Long fenceId;

    /**
     * 经度
     */
    private Double longitude;

    /**
     * 纬度
     */
    private Double latitude;
}
