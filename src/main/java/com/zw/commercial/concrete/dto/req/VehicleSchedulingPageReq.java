/*
 * Holds paging query parameters for the vehicle dispatch list, with page fields inherited from
 * PageSearchParam. Factory id is required, and a null dispatch status means every status is
 * returned. Equality includes the inherited paging fields.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSearchParam;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 车辆调度页面入参实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class VehicleSchedulingPageReq extends PageSearchParam implements Serializable {

    /**
     * A fixed serial version keeps serialized instances compatible across rebuilds.
     */
    private static final long serialVersionUID = 426484137216716805L;

    /**
     * 厂区id
     */
    @ApiModelProperty(value = "厂区ID", required = true)
    @NotNull
    private Long factoryId;

    /**
     * 车辆调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中(不指定为全部)
     */
    @ApiModelProperty(value = "车辆调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中(不指定为全部)")
    private Integer dispatchStatus;

}
