/*
 * Holds one concrete dispatch record as a plain data carrier with no logic. It links the record to
 * its organisation, task, contract, construction site and factory, and keeps the vehicle, driver
 * and pour details both as recorded and as checked. It also carries volumes, prices, status codes
 * and trip timings. Lombok's @Data generates the getters, setters, equals, hashCode and toString,
 * and the Swagger annotations describe each field in the API documentation.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * @Description: 派车单
 */
@Data
public class VehicleDispatchingDto {

    @ApiModelProperty(value = "出车单id")
    private Long id;

    @ApiModelProperty(value = "出车单号")
    private String dispatchNumber;

    @ApiModelProperty("所属企业")
    private Long orgId;

    @ApiModelProperty(value = "任务单ID")
    private Long taskId;

    @ApiModelProperty(value = "任务单号")
    private String taskNumber;

    @ApiModelProperty(value = "合同ID")
    private Long contractId;

    @ApiModelProperty(value = "合同号")
    private String contractNumber;

    @ApiModelProperty(value = "工地ID")
    private Long constructionSiteId;

    @ApiModelProperty(value = "工地名称")
    private String constructionSite;

    @ApiModelProperty(value = "厂区ID")
    private Long factoryId;

    @ApiModelProperty(value = "厂区")
    private String factory;

    @ApiModelProperty(value = "车辆ID")
    private Long vehicleId;

    /**
     * Each checked-prefixed field pairs with the unprefixed field of the same meaning, so the
     * original and the checked value travel side by side; checkedStatus records which stage
     * applies.
     */
    @ApiModelProperty(value = "车辆ID(核对后)")
    private Long checkedVehicleId;

    @ApiModelProperty(value = "车辆别名(车号)")
    private String vehicleAliases;

    @ApiModelProperty(value = "车辆别名(车号)(核对后)")
    private String checkedVehicleAliases;

    @ApiModelProperty(value = "车牌号")
    private String brand;

    @ApiModelProperty(value = "车牌号(核对后)")
    private String checkedBrand;

    @ApiModelProperty(value = "从业人员ID(驾驶员)")
    private Long proId;

    @ApiModelProperty(value = "从业人员ID(驾驶员)(核对后)")
    private Long checkedProId;

    @ApiModelProperty(value = "驾驶员名称")
    private String proName;

    @ApiModelProperty(value = "驾驶员名称(核对后)")
    private String checkedProName;

    @ApiModelProperty(value = "是否泵送")
    private Boolean usePump;

    @ApiModelProperty(value = "是否泵送(核对后)")
    private Boolean checkedUsePump;

    @ApiModelProperty(value = "浇筑方式ID")
    private Long pouringMethodId;

    @ApiModelProperty(value = "浇筑方式ID(核对后)")
    private Long checkedPouringMethodId;

    /**
     * Integer rather than int, so an unset status stays null and is distinct from 0 (not checked).
     */
    @ApiModelProperty("核对状态 0:未核对; 1:已核对;")
    private Integer checkedStatus;

    @ApiModelProperty("车次")
    private Integer carryTimes;

    @ApiModelProperty(value = "三方平台车次")
    private Integer thirdCarryTimes;

    /**
     * The 1-99 range is only documented; nothing in this class rejects values outside it.
     */
    @ApiModelProperty(value = "塔楼编号（1-99）")
    private Integer tower;

    /**
     * Capacities, volumes, amounts and prices use BigDecimal, so decimal quantities such as 8.5 m³
     * keep their exact value with no binary floating-point rounding.
     */
    @ApiModelProperty("核定承载量")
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

    @ApiModelProperty(value = "任务累计发货量")
    private BigDecimal taskShipment;

    @ApiModelProperty(value = "任务累计交付量")
    private BigDecimal taskDelivery;

    @ApiModelProperty(value = "任务累计结算量")
    private BigDecimal taskSettlement;

    /**
     * The amount is in yuan; the two price fields below are in yuan per cubic metre.
     */
    @ApiModelProperty(value = "结算金额，单位元")
    private BigDecimal settlementAmount;

    @ApiModelProperty(value = "砼结算价格，单位元/m³")
    private BigDecimal concretePrice;

    @ApiModelProperty(value = "砂浆结算价格，单位元/m³")
    private BigDecimal mortarPrice;

    /**
     * A plain integer code in which 0 means supplying, 1 means supply finished and 2 means
     * cancelled; nothing here limits it to those three values.
     */
    @ApiModelProperty(value = "状态  0:正供，1:供毕，2:已取消")
    private Integer state;

    /**
     * 1 and 2 mark the two sides of a leftover transfer (transferred out and transferred in),
     * while 0 is a normally created record.
     */
    @ApiModelProperty(value = "出车单生成类型，0：正常产生；1：剩转转出；2：剩转转入")
    private Integer generateType;

    /**
     * Boolean wrapper, so null is possible in addition to true and false.
     */
    @ApiModelProperty(value = "是否一车多单")
    private Boolean multipleFlag;

    @ApiModelProperty(value = "项目名称")
    private String projectName;

    @ApiModelProperty(value = "客户名称")
    private String customerName;

    @ApiModelProperty(value = "砼强度")
    private String concreteStrength;

    /**
     * The unloading and location codes are bare integers; this class does not restrict them to the
     * listed values.
     */
    @ApiModelProperty(value = "卸料状态，0:未卸料; 1:卸料中; 2:卸料完;")
    private Integer unloadStatus;

    @ApiModelProperty(value = "位置状态，0:在厂; 1:去程; 2:在工地; 3:回程;")
    private Integer locationStatus;

    @ApiModelProperty(value = "是否进入过厂区")
    private Boolean enterFactoryFlag;

    /**
     * Durations are whole seconds held in an Integer, for example 1800 for a 30-minute outbound
     * leg.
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

    @ApiModelProperty(value = "报警次数")
    private Integer alarmNumber;

    @ApiModelProperty(value = "待卸时长（耗时：秒）")
    private Integer waitingUnloadingElapsedTime;

    @ApiModelProperty(value = "卸料时长（耗时：秒）")
    private Integer unloadingElapsedTime;

    /**
     * LocalDateTime carries no time zone, so these timestamps rely on one agreed zone. The first
     * and last wording in each description fixes which event each timestamp keeps when the event
     * repeats.
     */
    @ApiModelProperty(value = "出厂时间 （第一次出厂）")
    private LocalDateTime leaveFactoryTime;

    @ApiModelProperty(value = "回厂时间（离开工地后的第一次回厂）")
    private LocalDateTime returnFactoryTime;

    @ApiModelProperty(value = "到达工地时间（第一次到达工地）")
    private LocalDateTime arriveSiteTime;

    @ApiModelProperty(value = "离开工地时间（最后一次离开工地）")
    private LocalDateTime leaveSiteTime;

    /**
     * The start and end of unloading are defined by transitions of unloadStatus into and out of
     * the unloading state.
     */
    @ApiModelProperty(value = "卸料开始时间（任意其他状态->卸料中）")
    private LocalDateTime unloadStartTime;

    @ApiModelProperty(value = "卸料结束时间（卸料中->任意其他状态）")
    private LocalDateTime unloadEndTime;

    /**
     * 创建时间
     */
    private LocalDateTime createDataTime;

    /**
     * 创建人
     */
    private String createDataUsername;

    /**
     * 更新时间
     */
    private LocalDateTime updateDataTime;

    /**
     * 更新人
     */
    private String updateDataUsername;


}
