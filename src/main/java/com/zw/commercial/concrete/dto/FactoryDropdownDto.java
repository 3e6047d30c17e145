/*
 * Factory dropdown entry with organization name, coordinates and tower count; the all-args
 * constructor takes id, name, orgName, longitude, latitude, towerNumber in that order.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 厂区下拉项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FactoryDropdownDto {

    @ApiModelProperty("厂区id")
    private Long id;

    @ApiModelProperty("厂区名称")
    private String name;

    @ApiModelProperty("所属企业名称")
    private String orgName;

    @ApiModelProperty("经度")
    private Double longitude;

    @ApiModelProperty("纬度")
    private Double latitude;

    @ApiModelProperty("塔楼个数")
    private Integer towerNumber;
}
