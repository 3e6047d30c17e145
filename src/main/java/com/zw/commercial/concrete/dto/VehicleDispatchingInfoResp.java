/*
 * Holds one concrete dispatch slip as an API response: the IDs of its task, contract, site, plant,
 * vehicle and driver, the shipped, delivered and settled volumes, and trip statistics with their
 * timestamps. Lombok's @Data supplies the accessors, equals, hashCode and toString, and the
 * Swagger annotations describe the fields in the API model. Every field is a wrapper or reference
 * type, so any of them may be null when it was not set.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class VehicleDispatchingInfoResp {
    @ApiModelProperty("出车单id")
    private Long id;
    @ApiModelProperty("出车单号")
    private String dispatchNumber;
    @ApiModelProperty("所属企业")
    private Long orgId;
    @ApiModelProperty("任务单ID")
    private Long taskId;
    @ApiModelProperty("任务单号")
    private String taskNumber;
    @ApiModelProperty("合同ID")
    private Long contractId;
    @ApiModelProperty("合同号")
    private String contractNumber;
    @ApiModelProperty("工地ID")
    private Long constructionSiteId;
    @ApiModelProperty("工地名称")
    private String constructionSite;
    @ApiModelProperty("厂区ID")
    private Long factoryId;
    @ApiModelProperty("厂区")
    private String factory;
    @ApiModelProperty("车辆ID")
    private Long vehicleId;
    /**
     * Each field named with "checked" holds the value after checking and sits beside the
     * originally dispatched one, so the two can be compared; checkedStatus records whether that
     * check took place.
     */
    @ApiModelProperty(value = "车辆ID(核对后)")
    private Long checkedVehicleId;
    @ApiModelProperty("车辆别名(车号)")
    private String vehicleAliases;
    @ApiModelProperty("车辆别名(车号)(核对后)")
    private String checkedVehicleAliases;
    @ApiModelProperty("车牌号")
    private String brand;
    @ApiModelProperty("车牌号(核对后)")
    private String checkedBrand;
    @ApiModelProperty("从业人员ID(驾驶员)")
    private Long proId;
    @ApiModelProperty(value = "从业人员ID(驾驶员)(核对后)")
    private Long checkedProId;
    @ApiModelProperty("驾驶员名称")
    private String proName;
    @ApiModelProperty("驾驶员名称(核对后)")
    private String checkedProName;
    /**
     * For a Boolean wrapper Lombok names the getter getUsePump, not isUsePump, and the value may
     * be null as well as true or false; checkedUsePump, multipleFlag and enterFactoryFlag behave
     * the same.
     */
    @ApiModelProperty("是否泵送")
    private Boolean usePump;
    @ApiModelProperty("是否泵送(核对后)")
    private Boolean checkedUsePump;
    @ApiModelProperty("浇筑方式ID")
    private Long pouringMethodId;
    @ApiModelProperty("浇筑方式ID(核对后)")
    private Long checkedPouringMethodId;
    /**
     * This field and the other status codes (state, generateType, unloadStatus, locationStatus,
     * leftType) are plain Integers, so nothing in the class rejects a value outside the listed
     * codes.
     */
    @ApiModelProperty("核对状态 0:未核对; 1:已核对;")
    private Integer checkedStatus;
    @ApiModelProperty("车次")
    private Integer carryTimes;
    @ApiModelProperty("塔楼编号（1-99）")
    private Integer tower;
    /**
     * Volumes, prices and amounts use BigDecimal to keep decimal fractions exact. BigDecimal
     * equality also compares scale, so 1.0 and 1.00 make two otherwise identical responses
     * unequal.
     */
    @ApiModelProperty("核定承载量")
    private BigDecimal loadBearingCapacity;
    @ApiModelProperty("砼发货量")
    private BigDecimal concreteShipment;
    @ApiModelProperty("砼交付量（砼原始结算量）")
    private BigDecimal concreteDelivery;
    @ApiModelProperty("砼结算量")
    private BigDecimal concreteSettlement;
    @ApiModelProperty("砂浆发货量")
    private BigDecimal mortarShipment;
    @ApiModelProperty("砂浆交付量（砂浆原始结算量）")
    private BigDecimal mortarDelivery;
    @ApiModelProperty("砂浆结算量")
    private BigDecimal mortarSettlement;
    @ApiModelProperty("任务累计发货量")
    private BigDecimal taskShipment;
    @ApiModelProperty("任务累计交付量")
    private BigDecimal taskDelivery;
    @ApiModelProperty("任务原始累计结算量")
    private BigDecimal taskOriginSettlement;
    @ApiModelProperty("任务累计结算量")
    private BigDecimal taskSettlement;
    @ApiModelProperty("结算金额，单位元")
    private BigDecimal settlementAmount;
    @ApiModelProperty("砼结算价格，单位元/m³")
    private BigDecimal concretePrice;
    @ApiModelProperty("砂浆结算价格，单位元/m³")
    private BigDecimal mortarPrice;
    @ApiModelProperty("状态  0:正供，1:供毕，2:已取消")
    private Integer state;
    @ApiModelProperty("出车单生成类型，0：正常产生；1：剩转转出；2：剩转转入")
    private Integer generateType;
    @ApiModelProperty("是否一车多单")
    private Boolean multipleFlag;
    @ApiModelProperty("项目名称")
    private String projectName;
    @ApiModelProperty("客户名称")
    private String customerName;
    @ApiModelProperty("砼强度")
    private String concreteStrength;
    @ApiModelProperty("卸料状态，0:未卸料; 1:卸料中; 2:卸料完;")
    private Integer unloadStatus;
    @ApiModelProperty("位置状态，0:在厂; 1:去程; 2:在工地; 3:回程;")
    private Integer locationStatus;
    @ApiModelProperty("是否进入过厂区")
    private Boolean enterFactoryFlag;
    /**
     * Elapsed times are whole seconds, so a 45-minute outbound trip is stored as 2700.
     */
    @ApiModelProperty("去程时长（耗时：秒）")
    private Integer goElapsedTime;
    @ApiModelProperty("去程停车次数")
    private Integer goElapsedStopNumber;
    @ApiModelProperty("去程反转次数")
    private Integer goElapsedReversalNumber;
    @ApiModelProperty("返程时长（耗时：秒）")
    private Integer returnElapsedTime;
    @ApiModelProperty("回程停车次数")
    private Integer returnElapsedStopNumber;
    @ApiModelProperty("来回里程")
    private BigDecimal roundTripMileage;
    @ApiModelProperty("报警次数")
    private Integer alarmNumber;
    @ApiModelProperty("待卸时长（耗时：秒）")
    private Integer waitingUnloadingElapsedTime;
    @ApiModelProperty("卸料时长（耗时：秒）")
    private Integer unloadingElapsedTime;
    /**
     * These timestamps are LocalDateTime, so they carry no time zone or offset.
     */
    @ApiModelProperty("出厂时间 （第一次出厂）")
    private LocalDateTime leaveFactoryTime;
    @ApiModelProperty("回厂时间（离开工地后的第一次回厂）")
    private LocalDateTime returnFactoryTime;
    @ApiModelProperty("到达工地时间（第一次到达工地）")
    private LocalDateTime arriveSiteTime;
    @ApiModelProperty("离开工地时间（最后一次离开工地）")
    private LocalDateTime leaveSiteTime;
    @ApiModelProperty("卸料开始时间（任意其他状态->卸料中）")
    private LocalDateTime unloadStartTime;
    @ApiModelProperty("卸料结束时间（卸料中->任意其他状态）")
    private LocalDateTime unloadEndTime;
    @ApiModelProperty("创建时间")
    private LocalDateTime createDataTime;
    /**
     * The audit fields here have no ApiModelProperty, so the generated API model lists them
     * without a description.
     */
    private String createDataUsername;
    private LocalDateTime updateDataTime;
    private String updateDataUsername;
    @ApiModelProperty("任务特性名称，逗号分隔")
    private String features;
    @ApiModelProperty("浇筑方式名称")
    private String pouringMethod;
    @ApiModelProperty("浇筑方式名称(核对后)")
    private String checkedPouringMethod;
    @ApiModelProperty("施工部位")
    private String constructionPart;
    /**
     * leftType says whether this volume is leftover or returned material.
     */
    @ApiModelProperty("剩退方量")
    private BigDecimal leftoverCapacity;
    @ApiModelProperty("剩退类别，0：剩料；1：退料；")
    private Integer leftType;
}
