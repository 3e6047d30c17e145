/*
 * Holds one row of a transport statistics report, keyed by a dispatch order id. Each row carries
 * the vehicle and driver, the shipped, settled and delivered volumes with their task running
 * totals, trip timestamps and durations, stop and alarm counts, distances, and order numbers.
 * Lombok's @Data generates the accessors, equals, hashCode and toString. The Swagger annotations
 * label each field in the API docs, and the class itself has no logic.
 */
package com.zw.commercial.concrete.dto.reportform;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 运输统计表单DTO
 */
@Data
public class TransportStatisticsPageDto {

    @ApiModelProperty(value = "出车单id")
    private Long id;

    @ApiModelProperty(value = "车辆ID")
    private Long vehicleId;

    @ApiModelProperty(value = "车牌号")
    private String brand;

    @ApiModelProperty(value = "车辆别名(车号)")
    private String vehicleAliases;

    @ApiModelProperty(value = "车次")
    private Integer carryTimes;

    @ApiModelProperty(value = "驾驶员名称")
    private String proName;

    @ApiModelProperty(value = "浇筑方式Name")
    private String pouringMethodName;

    @ApiModelProperty(value = "是否泵送")
    private String usePumpStr;

    @ApiModelProperty(value = "核定承载量")
    private BigDecimal loadBearingCapacity;

    /**
     * Lombok's generated equals compares BigDecimal fields with BigDecimal.equals, which also
     * checks scale, so rows holding 8.5 and 8.50 are not equal.
     */
    @ApiModelProperty(value = "砼发货量")
    private BigDecimal concreteShipment;

    @ApiModelProperty(value = "砂浆发货量")
    private BigDecimal mortarShipment;

    @ApiModelProperty(value = "任务累计发货量")
    private BigDecimal taskShipment;

    @ApiModelProperty(value = "砼结算量")
    private BigDecimal concreteSettlement;

    @ApiModelProperty(value = "砂浆结算量")
    private BigDecimal mortarSettlement;

    @ApiModelProperty(value = "任务累计结算量")
    private BigDecimal taskSettlement;

    /**
     * Nothing here computes this value, so whoever fills the row must set it as concrete plus
     * mortar shipment (for example 8.5 + 1.5 = 10.0).
     */
    @ApiModelProperty(value = "交付方量：砼和砂浆之和")
    private BigDecimal delivery;

    @ApiModelProperty(value = "任务累计交付量")
    private BigDecimal taskDelivery;

    @ApiModelProperty(value = "剩退方量")
    private BigDecimal leftoverCapacity;

    @ApiModelProperty(value = "剩退类别中文")
    private String leftTypeStr;
    @ApiModelProperty(value = "处理方式中文")
    private String dealTypeStr;

    /**
     * LocalDateTime carries no zone or offset, so all four trip timestamps must come from the same
     * zone for gaps between them to make sense.
     */
    @ApiModelProperty(value = "出厂时间 （第一次出厂）")
    private LocalDateTime leaveFactoryTime;

    @ApiModelProperty(value = "到达工地时间（第一次到达工地）")
    private LocalDateTime arriveSiteTime;

    /**
     * The duration fields hold text, not numbers, so this class offers no way to sum or compare
     * them.
     */
    @ApiModelProperty(value = "去程时长（耗时：秒）")
    private String goElapsedTimeStr;

    @ApiModelProperty(value = "去程停车次数")
    private Integer goElapsedStopNumber;
    @ApiModelProperty(value = "去程反转次数")
    private Integer goElapsedReversalNumber;
    @ApiModelProperty(value = "离开工地时间（最后一次离开工地）")
    private LocalDateTime leaveSiteTime;

    @ApiModelProperty(value = "回厂时间（离开工地后的第一次回厂）")
    private LocalDateTime returnFactoryTime;

    @ApiModelProperty(value = "返程时长（耗时：秒）")
    private String returnElapsedTimeStr;

    @ApiModelProperty(value = "待卸时长（耗时：秒）")
    private String waitingUnloadingElapsedTimeStr;

    @ApiModelProperty(value = "卸料时长（耗时：秒）")
    private String unloadingElapsedTimeStr;

    @ApiModelProperty(value = "回程停车次数")
    private Integer returnElapsedStopNumber;

    @ApiModelProperty(value = "来回运距")
    private BigDecimal roundHaulDistance;

    @ApiModelProperty(value = "来回里程")
    private BigDecimal roundTripMileage;

    @ApiModelProperty(value = "报警次数")
    private Integer alarmNumber;

    @ApiModelProperty(value = "厂区")
    private String factory;

    @ApiModelProperty(value = "塔楼")
    private String towerStr;

    @ApiModelProperty(value = "出车单号")
    private String dispatchNumber;

    @ApiModelProperty(value = "任务单号")
    private String taskNumber;

    @ApiModelProperty(value = "任务单ID")
    private Long taskId;

    @ApiModelProperty(value = "合同号")
    private String contractNumber;
}
