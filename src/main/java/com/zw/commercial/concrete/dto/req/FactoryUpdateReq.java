/*
 * Factory update input built on FactoryReq's fields; equality also compares the inherited fields.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Set;

/**
 * 厂区修改入参：在新增入参之上带厂区id与解除调度的车辆
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FactoryUpdateReq extends FactoryReq implements Serializable {

    private static final long serialVersionUID = -7735281049614493860L;

    /**
     * Taken from the path.
     */
    @ApiModelProperty(hidden = true)
    private Long id;

    /**
     * A Set, so repeated IDs collapse to one; the field may be null.
     */
    @ApiModelProperty("删除可调度车辆")
    private Set<Long> delVehicleIds;
}
