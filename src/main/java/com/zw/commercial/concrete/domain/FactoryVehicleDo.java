/*
 * Binding row linking a vehicle to a factory by id; endTime separates current bindings from ended
 * ones.
 */
package com.zw.commercial.concrete.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 厂区与车辆绑定关系
 */
@Data
public class FactoryVehicleDo {

    private Long id;

    /**
     * 厂区id
     */
    private Long factoryId;

    /**
     * 车辆id
     */
    private Long vehicleId;

    /**
     * 解绑时间，未解绑为空
     */
    private LocalDateTime endTime;
}
