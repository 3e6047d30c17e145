package com.zw.commercial.concrete.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 任务单主表
 */
@Data
public class TaskDTO {

    /**
     * 任务单id
     */
    private Long id;

    /**
     * 任务单编号
     */
    private String taskNumber;

    /**
     * 状态
     */
    private Integer state;

    /**
     * 旧状态
     */
    private List<Integer> oldStates;

    /**
     * 调度车辆
     */
    private Integer dispatchVehicles;

    /**
     * 预估方量
     */
    private BigDecimal estimatedSquareVolume;

    /**
     * 发货量
     */
    private BigDecimal shipment;

    /**
     * 回单量
     */
    private BigDecimal deliveries;

    /**
     * 结算量
     */
    private BigDecimal settlement;

    /**
     * 结算金额
     */
    private BigDecimal settlementAmount;

    /**
     * 组织id
     */
    private Long orgId;

    /**
     * 合同id
     */
    private Long contractId;

    /**
     * 优先级
     */
    private Integer level;

    /**
     * 预浇筑日期
     */
    private LocalDate estimatedDate;

    /**
     * 预浇筑时间
     */
    private String estimatedTime;

    /**
     * 预计发车日期
     */
    private LocalDate arrangeDate;

    /**
     * 预计发车时间
     */
    private String arrangeTime;

    /**
     * 客户id
     */
    private Long customerId;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 搅拌站id
     */
    private Long factoryId;

    /**
     * 工地id
     */
    private Long constructionSiteId;

    /**
     * 运输距离
     */
    private BigDecimal haulDistance;

    /**
     * 砼浇筑部位
     */
    private String constructionPart;

    /**
     * 施工单位
     */
    private Long constructionUnitId;

    /**
     * 浇筑方式
     */
    private Long pouringMethodId;

    /**
     * 混凝土强度等级
     */
    private Long concreteStrengthId;

    /**
     * 塌落度
     */
    private Long collapseDegreeId;

    /**
     * 塌落度允许偏差
     */
    private Integer collapseDegreeDeviation;

    /**
     * 合同工程id
     */
    private Long contractEngineeringId;

    /**
     * 工程技术要求
     */
    private String technicalRequirement;

    /**
     * 车辆
     */
    private Integer vehicles;

    /**
     * 泵车类型
     */
    private Long pumpTruckTypeId;

    /**
     * 合格证类型
     */
    private Long certificateTypeId;

    /**
     * 卸货地点
     */
    private String deliveryAddress;

    /**
     * 联系人
     */
    private String contactPerson;

    /**
     * 联系人电话
     */
    private String contactPersonPhone;

    /**
     * 供应部门
     */
    private String supplyUnit;

    /**
     * 优先楼栋号
     */
    private Integer priorityBuildingNumber;

    /**
     * 任务单分包生成
     */
    private Integer subcontractProduction;

    /**
     * 备注
     */
    private String remark;

    /**
     * 预估单趟时间
     */
    private Integer estimatedOneWayTime;

    /**
     * 删除标志
     */
    private Integer flag;

    /**
     * 创建-数据时间
     */
    private LocalDateTime createDataTime;

    /**
     * 创建-账户名
     */
    private String createDataUsername;

    /**
     * 修改-数据时间
     */
    private LocalDateTime updateDataTime;

    /**
     * 修改-账户名
     */
    private String updateDataUsername;

    /**
     * 审核时间
     */
    private LocalDateTime auditTime;

    /**
     * 审核人
     */
    private String auditUsername;

    /**
     * 审核结果
     */
    private Integer auditState;

    /**
     * 提示信息
     */
    private String projectDetail;

    /**
     * 合同编码
     */
    private String contractNumber;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 工厂名字
     */
    private String factoryName;

    /**
     * 纬度
     */
    private Double factoryLatitude;

    /**
     * 经度
     */
    private Double factoryLongitude;

    /**
     * 工地名字
     */
    private String siteName;

    /**
     * 纬度
     */
    private Double siteLatitude;

    /**
     * 经度
     */
    private Double siteLongitude;

    /**
     * 塔机总数
     */
    private Integer towerNumber;

}
