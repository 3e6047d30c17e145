/*
 * Carries one dispatch's row for a transport statistics report: identifiers, vehicle and driver,
 * concrete and mortar volumes, task running totals, leftover handling, and trip timings and
 * timestamps. Lombok @Data generates the accessors, equals, hashCode and toString from these
 * fields. The class has no logic of its own, so whoever builds the row fills every value.
 */
package com.zw.commercial.concrete.dto.reportform;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class TransportStatisticsDto {

    @ApiModelProperty(value = "出车单id")
    private Long id;

    @ApiModelProperty(value = "出车单号")
    private String dispatchNumber;

    @ApiModelProperty(value = "任务单号")
    private String taskNumber;

    @ApiModelProperty(value = "任务单ID")
    private Long taskId;

    @ApiModelProperty(value = "合同号")
    private String contractNumber;

    @ApiModelProperty(value = "厂区")
    private String factory;

    @ApiModelProperty(value = "车辆ID")
    private Long vehicleId;

    @ApiModelProperty(value = "车辆别名(车号)")
    private String vehicleAliases;

    @ApiModelProperty(value = "车牌号")
    private String brand;

    @ApiModelProperty(value = "驾驶员名称")
    private String proName;

    /**
     * The boxed Boolean may be null, and Lombok names its getter getUsePump rather than isUsePump.
     */
    @ApiModelProperty(value = "是否泵送")
    private Boolean usePump;

    @ApiModelProperty(value = "浇筑方式ID")
    private Long pouringMethodId;

    @ApiModelProperty(value = "浇筑方式Name")
    private String pouringMethodName;

    @ApiModelProperty(value = "车次")
    private Integer carryTimes;

    /**
     * The 1–99 range is not checked here, so any Integer or null can be set.
     */
    @ApiModelProperty(value = "塔楼编号（1-99）")
    private Integer tower;

    @ApiModelProperty(value = "核定承载量")
    private BigDecimal loadBearingCapacity;

    @ApiModelProperty(value = "砼发货量")
    private BigDecimal concreteShipment;

    @ApiModelProperty(value = "砼交付量")
    private BigDecimal concreteDelivery;

    @ApiModelProperty(value = "砼结算量")
    private BigDecimal concreteSettlement;

    @ApiModelProperty(value = "砂浆发货量")
    private BigDecimal mortarShipment;

    @ApiModelProperty(value = "砂浆交付量")
    private BigDecimal mortarDelivery;

    @ApiModelProperty(value = "砂浆结算量")
    private BigDecimal mortarSettlement;

    /**
     * This total is stored as supplied and not computed from the material fields; for concrete 8.5
     * and mortar 0.5 the filler sets 9.0.
     */
    @ApiModelProperty(value = "交付量：砼和砂浆之和")
    private BigDecimal delivery;

    @ApiModelProperty(value = "任务累计发货量")
    private BigDecimal taskShipment;

    @ApiModelProperty(value = "任务累计交付量")
    private BigDecimal taskDelivery;

    @ApiModelProperty(value = "任务累计结算量")
    private BigDecimal taskSettlement;

    @ApiModelProperty(value = "剩退方量")
    private BigDecimal leftoverCapacity;

    /**
     * The code and its label are set separately, so they match only when the filler writes both.
     */
    @ApiModelProperty(value = "剩退类别")
    private Integer leftType;

    @ApiModelProperty(value = "剩退类别中文")
    private String leftTypeStr;

    @ApiModelProperty(value = "处理方式")
    private Integer dealType;

    @ApiModelProperty(value = "处理方式中文")
    private String dealTypeStr;

    /**
     * Values outside 0–2 are not rejected by this class.
     */
    @ApiModelProperty(value = "状态  0:正供，1:供毕，2:已取消")
    private Integer state;

    /**
     * Durations are whole seconds in an Integer, so 1 h 15 min is stored as 4500.
     */
    @ApiModelProperty(value = "去程时长（耗时：秒）")
    private Integer goElapsedTime;

    @ApiModelProperty(value = "去程停车次数")
    private Integer goElapsedStopNumber;

    @ApiModelProperty(value = "去程反转次数")
    private Integer goElapsedReversalNumber;

    @ApiModelProperty(value = "返程时长（耗时：秒）")
    private Integer returnElapsedTime;

    @ApiModelProperty(value = "回程停车次数")
    private Integer returnElapsedStopNumber;

    @ApiModelProperty(value = "来回里程")
    private BigDecimal roundTripMileage;

    @ApiModelProperty(value = "来回运距")
    private BigDecimal roundHaulDistance;

    @ApiModelProperty(value = "报警次数")
    private Integer alarmNumber;

    @ApiModelProperty(value = "待卸时长（耗时：秒）")
    private Integer waitingUnloadingElapsedTime;

    @ApiModelProperty(value = "卸料时长（耗时：秒）")
    private Integer unloadingElapsedTime;

    /**
     * LocalDateTime carries no zone or offset, so these four times are read in whatever zone the
     * producer used.
     */
    @ApiModelProperty(value = "出厂时间 （第一次出厂）")
    private LocalDateTime leaveFactoryTime;

    @ApiModelProperty(value = "回厂时间（离开工地后的第一次回厂）")
    private LocalDateTime returnFactoryTime;

    @ApiModelProperty(value = "到达工地时间（第一次到达工地）")
    private LocalDateTime arriveSiteTime;

    @ApiModelProperty(value = "离开工地时间（最后一次离开工地）")
    private LocalDateTime leaveSiteTime;

}
