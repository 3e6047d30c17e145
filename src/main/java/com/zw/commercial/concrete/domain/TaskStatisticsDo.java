/*
 * Holds one row of per-task statistics: task, contract and customer identifiers, plus the trip
 * count and the shipment, leftover, returned, delivery and settlement volumes for concrete and
 * mortar. It has no logic of its own, and Lombok @Data supplies its accessors, equals, hashCode
 * and toString.
 */
package com.zw.commercial.concrete.domain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;

@Data
public class TaskStatisticsDo {

    private Long id;
    private Long taskId;
    @ApiModelProperty("任务单号")
    private String taskNumber;
    @ApiModelProperty("安排日期")
    private LocalDate arrangeDate;
    private Long contractId;
    @ApiModelProperty("合同号")
    private String contractNumber;
    private Long customerId;
    @ApiModelProperty("客户")
    private String customer;
    @ApiModelProperty("车次")
    private Integer carryTimes;
    @ApiModelProperty("砼发货量")
    private BigDecimal concreteShipment;
    @ApiModelProperty("砂浆发货量")
    private BigDecimal mortarShipment;
    @ApiModelProperty("总发货量")
    private BigDecimal totalShipment;
    @ApiModelProperty("剩料")
    private BigDecimal leftoverMaterial;
    @ApiModelProperty("退料")
    private BigDecimal materialReturn;
    private Integer leftType;
    private BigDecimal leftoverCapacity;
    @ApiModelProperty("总剩退量")
    private BigDecimal totalMaterial;
    @ApiModelProperty("砼交付量")
    private BigDecimal concreteDelivery;
    @ApiModelProperty("砂浆交付量")
    private BigDecimal mortarDelivery;
    @ApiModelProperty("总交付方量")
    private BigDecimal totalDelivery;
    @ApiModelProperty("砼结算量")
    private BigDecimal concreteSettlement;
    @ApiModelProperty("砂浆结算量")
    private BigDecimal mortarSettlement;
    @ApiModelProperty("总结算量")
    private BigDecimal totalSettlement;
    /**
     * Holds only a date with no time of day, despite the name.
     */
    private LocalDate createDataTime;

}
