// Stands in for the maker's library (com.zw.paas.dto), written from the project's callers.
package com.zw.paas.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A polygon fence region: its points as parallel longitude and latitude lists.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PolygonDto {
    /** Region type (FenceRegionTypeEnum number). */
    private Integer regionType;
    private List<Double> longitudes;
    private List<Double> latitudes;
}
