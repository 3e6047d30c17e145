/*
 * One dispatch-order option for the leftover and returned-material pages, with the vehicle id,
 * plate number and alias of that order.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 出车单下拉（剩退料新增、修改页面用）
 */
@Data
public class DispatchingDropdownResp implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 2407792133850180553L;

    @ApiModelProperty("出车单id")
    private Long id;

    @ApiModelProperty("出车单号")
    private String dispatchNumber;

    @ApiModelProperty("车辆id")
    private Long vehicleId;

    @ApiModelProperty("车牌号")
    private String brand;

    @ApiModelProperty("车辆别名(车号)")
    private String vehicleAliases;
}
