/*
 * Swagger-documented response model describing one vehicle on a dispatch order; Lombok generates
 * accessors, equals, hashCode, toString, a no-arg constructor and an all-fields constructor.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes its parameters in field declaration order, so reordering or
 * inserting fields changes every positional call.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "车辆信息")
public class VehicleInfoResp {
    @ApiModelProperty(value = "出车单id", required = true)
    private Long dispatchingId;

    @ApiModelProperty(value = "车辆id", required = true)
    private Long vehicleId;

    @ApiModelProperty(value = "车牌号", required = true)
    private String number;

    @ApiModelProperty(value = "名称", required = true)
    private String name;

    @ApiModelProperty("出厂时间")
    private String leaveFactoryTime;

    @ApiModelProperty(value = "状态  0:正供，1:供毕，2:已取消", required = true)
    private Integer state;

    @ApiModelProperty(value = "位置状态，0:在厂; 1:去程; 2:在工地; 3:回程;", required = true)
    private Integer locationStatus;
}
