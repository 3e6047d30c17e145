/*
 * Flat holder with no logic: Lombok @Data generates accessors, equals, hashCode and toString over
 * all fields.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class LeftoverForCheckDTO {

    private Long id;

    private String number;

    private Long dispatchId;

    private Long taskId;

    private Long rollOutTask;

    private Integer rollOutThirdCarryTimes;

    private Integer status;

    /**
     * The generated equals compares BigDecimal values with scale, so 1.0 and 1.00 count as
     * different.
     */
    private BigDecimal leftoverCapacity;

    private BigDecimal rollOutCapacity;

    private Long vehicleId;

    private Integer locationStatus;

    private Integer unloadStatus;

    private Long proId;

    private Long factoryId;

    private Long constructionSiteId;

    private Integer numOfTower;

    private Integer state;

    private Integer leftType;

    private BigDecimal delivery;

    private BigDecimal concreteDelivery;

    private BigDecimal mortarDelivery;

}
