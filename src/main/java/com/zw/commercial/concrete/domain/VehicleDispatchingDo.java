/*
 * Holds a single vehicle dispatch record for concrete delivery as a plain mutable data object with
 * no logic of its own. Several values come in pairs: an actual value and a checked one, such as
 * vehicle, plate, driver, pump use and pouring method, alongside a check status code. Quantities
 * for concrete, mortar and the task are each kept as shipment, delivery and settlement amounts,
 * next to unit prices and a freight settlement amount. Trip metrics, factory and site timestamps,
 * unload timings and create and update audit fields complete the record. Lombok generates all
 * accessors and constructors, so fields are read and written only through those generated members.
 */
package com.zw.commercial.concrete.domain;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VehicleDispatchingDo {
    /**
     * id
     */
    private Long id;
    /**
     * 调度单号
     */
    private String dispatchNumber;
    /**
     * 机构id
     */
    private Long orgId;
    /**
     * 任务单id
     */
    private Long taskId;
    /**
     * 任务单号
     */
    private String taskNumber;
    /**
     * 合同id
     */
    private Long contractId;
    /**
     * 合同单号
     */
    private String contractNumber;
    /**
     * 工地id
     */
    private Long constructionSiteId;
    /**
     * 工地名称
     */
    private String constructionSite;
    /**
     * 工厂id
     */
    private Long factoryId;
    /**
     * 工厂名称
     */
    private String factory;
    /**
     * 实际车辆id
     */
    private Long vehicleId;
    /**
     * 核对车辆id
     */
    private Long checkedVehicleId;
    /**
     * 实际车辆别名
     */
    private String vehicleAliases;
    /**
     * 核对车辆别名
     */
    private String checkedVehicleAliases;
    /**
     * 实际车牌号
     */
    private String brand;
    /**
     * 核对车牌号
     */
    private String checkedBrand;
    /**
     * 实际司机id
     */
    private Long proId;
    /**
     * 核对司机id
     */
    private Long checkedProId;
    /**
     * 实际司机
     */
    private String proName;
    /**
     * 核对司机
     */
    private String checkedProName;
    /**
     * 是否使用泵车：0否 1是
     */
    private Boolean usePump;
    /**
     * 核对是否使用泵车：0否 1是
     */
    private Boolean checkedUsePump;
    /**
     * 浇筑方式id
     */
    private Long pouringMethodId;
    /**
     * 核对浇筑方式id
     */
    private Long checkedPouringMethodId;
    /**
     * 核对状态：0未核对 1已核对
     */
    private Integer checkedStatus;
    /**
     * 配合比配车次
     */
    private Integer carryTimes;
    /**
     * 第三方配车次
     */
    private Integer thirdCarryTimes;
    /**
     * 泵车：1-6，固定 7座泵
     */
    private Integer tower;
    /**
     * 可载容量
     */
    private BigDecimal loadBearingCapacity;
    /**
     * 混凝土发货
     */
    private BigDecimal concreteShipment;
    /**
     * 混凝土送货
     */
    private BigDecimal concreteDelivery;
    /**
     * 混凝土结算
     */
    private BigDecimal concreteSettlement;
    /**
     * 砂浆发货
     */
    private BigDecimal mortarShipment;
    /**
     * 砂浆送货
     */
    private BigDecimal mortarDelivery;
    /**
     * 砂浆结算
     */
    private BigDecimal mortarSettlement;
    /**
     * 任务单发货
     */
    private BigDecimal taskShipment;
    /**
     * 任务单送货
     */
    private BigDecimal taskDelivery;
    /**
     * 任务单结算
     */
    private BigDecimal taskSettlement;
    /**
     * 运费结算金额
     */
    private BigDecimal settlementAmount;
    /**
     * 混凝土单价
     */
    private BigDecimal concretePrice;
    /**
     * 砂浆单价
     */
    private BigDecimal mortarPrice;
    /**
     * 申请状态：0进行中 1已终止 2已完成
     */
    private Integer state;
    /**
     * 生成标识：0人工新建 1自动生成
     */
    private Integer generateType;
    /**
     * 是否复磅：0否 1是
     */
    private Boolean multipleFlag;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 混凝土等级
     */
    private String concreteStrength;
    /**
     * 卸货状态：0无工况异常 1待确认
     */
    private Integer unloadStatus;
    /**
     * 定位状态：0无工况异常 1待确认
     */
    private Integer locationStatus;
    /**
     * 是否进厂：0否 1是
     */
    private Boolean enterFactoryFlag;
    /**
     * 去程用时(min)
     */
    private Integer goElapsedTime;
    /**
     * 去程停车时长(min)
     */
    private Integer goElapsedStopNumber;
    /**
     * 去程调头次数
     */
    private Integer goElapsedReversalNumber;
    /**
     * 回程用时(min)
     */
    private Integer returnElapsedTime;
    /**
     * 回程停车时长(min)
     */
    private Integer returnElapsedStopNumber;
    /**
     * 一回里程/m
     */
    private BigDecimal roundTripMileage;
    /**
     * 一回车距/m
     */
    private BigDecimal roundHaulDistance;
    /**
     * 告警次数
     */
    private Integer alarmNumber;
    /**
     * 等卸时长/min
     */
    private Integer waitingUnloadingElapsedTime;
    /**
     * 卸货时长/min
     */
    private Integer unloadingElapsedTime;
    /**
     * 离厂时间
     */
    private LocalDateTime leaveFactoryTime;
    /**
     * 回厂时间
     */
    private LocalDateTime returnFactoryTime;
    /**
     * 到工地时间
     */
    private LocalDateTime arriveSiteTime;
    /**
     * 离工地时间
     */
    private LocalDateTime leaveSiteTime;
    /**
     * 开始卸货时间
     */
    private LocalDateTime unloadStartTime;
    /**
     * 卸货结束时间
     */
    private LocalDateTime unloadEndTime;
    /**
     * 创建数据时间
     */
    private LocalDateTime createDataTime;
    /**
     * 创建数据用户
     */
    private String createDataUsername;
    /**
     * 更新时间
     */
    private LocalDateTime updateDataTime;
    /**
     * 更新用户
     */
    private String updateDataUsername;

}
