/*
 * Minimal factory response with id, name, owning enterprise, coordinates and tower count.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The generated all-arguments constructor takes the six fields in declared order, so reordering
 * them breaks callers that pass them by position.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "厂区信息")
public class FactoryInfoResp {
    @ApiModelProperty(value = "厂区id", required = true)
    private Long id;

    @ApiModelProperty(value = "厂区名称", required = true)
    private String name;

    @ApiModelProperty(value = "所属企业id", required = true)
    private Long organizationId;

    @ApiModelProperty(value = "经度", required = true)
    private Double longitude;

    @ApiModelProperty(value = "纬度", required = true)
    private Double latitude;

    @ApiModelProperty(value = "塔楼个数", required = true)
    private Integer towerNumber;
}
