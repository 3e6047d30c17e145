/*
 * Vehicle dropdown entry with plate number and alias; the all-args constructor takes id, number,
 * aliases in declaration order.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 车辆下拉项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VehicleDropdownResp {

    @ApiModelProperty("车辆id")
    private Long id;

    @ApiModelProperty("车牌号")
    private String number;

    @ApiModelProperty("车辆别名")
    private String aliases;
}
