/*
 * Pairs a vehicle id with the id of its bound factory.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

/**
 * 车辆当前绑定的厂区
 */
@Data
public class FactoryVehicleDto {

    private Long factoryId;

    private Long vehicleId;
}
