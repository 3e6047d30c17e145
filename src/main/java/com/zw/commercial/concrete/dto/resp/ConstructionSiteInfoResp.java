/*
 * Minimal site response with id, name and coordinates, plus a no-arguments constructor and an
 * all-arguments one.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The generated all-arguments constructor takes id, name, longitude and latitude in declared
 * order, so reordering the fields breaks callers that pass them by position.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "工地信息")
public class ConstructionSiteInfoResp {
    @ApiModelProperty(value = "工地id", required = true)
    private Long id;

    @ApiModelProperty(value = "工地名称", required = true)
    private String name;

    @ApiModelProperty(value = "经度", required = true)
    private Double longitude;

    @ApiModelProperty(value = "纬度", required = true)
    private Double latitude;
}
