/*
 * Holds one vehicle's dispatch details for a response. Lombok generates accessors, equals/hashCode
 * and both constructors, and the Swagger annotations mark every field except the return time as
 * required.
 */
package com.zw.commercial.concrete.dto.resp;

import com.zw.commercial.concrete.dto.CommonDropdownResp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 车辆调度相关详情 Resp
 *
 */
@ApiModel(description = "车辆调度相关详情 出参")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetDispatchingVehicleInfoResp {
    @ApiModelProperty(value = "车辆id", required = true)
    private Long vehicleId;

    /**
     * The capacity is kept as text rather than a number, so any unit or formatting travels inside
     * the string.
     */
    @ApiModelProperty(value = "核定承载量", required = true)
    private String loadBearingCapacity;

    @ApiModelProperty(value = "最近一次回到厂区的时间")
    private String returnTime;

    @ApiModelProperty(value = "本车车次", required = true)
    private Integer trafficCount;

    @ApiModelProperty(value = "驾驶员id-name列表", required = true)
    private List<CommonDropdownResp> practitioners;
}
