/*
 * Dropdown entry of id, name and coordinates; the all-args constructor takes id, name, longitude,
 * latitude in that order, and Swagger labels each field.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 带坐标的下拉项（如客户的工地）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AreaDropdownDto {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("经度")
    private Double longitude;

    @ApiModelProperty("纬度")
    private Double latitude;
}
