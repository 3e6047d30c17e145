/*
 * Carries one concrete delivery task's details back to API callers: the task's identifiers, its
 * contract, customer, factory and site references with their names, scheduling dates and times,
 * mix requirements, dispatch progress and shipment-control limits. Lombok generates the getters,
 * setters, equals, hashCode and toString, plus a no-argument and an all-arguments constructor,
 * while the Swagger annotations describe each field in the generated API documentation. The class
 * holds no logic, so every value is whatever the code that builds it sets.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/**
 * The all-arguments constructor takes its parameters in field declaration order. Inserting or
 * reordering fields therefore changes its signature, and because many neighbouring fields share a
 * type (several Long ids and String names), a positional call could silently swap values instead
 * of failing to compile.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "任务信息")
public class TaskInfoResp {
    /**
     * id
     */
    @ApiModelProperty(value = "id")
    private Long id;
    /**
     * 任务单号
     */
    @ApiModelProperty(value = "任务单号")
    private String taskNumber;
    /**
     * 已派车数
     */
    @ApiModelProperty(value = "已派车数")
    private Integer dispatchVehicles;
    /**
     * 任务交付量
     */
    @ApiModelProperty(value = "任务交付量")
    private BigDecimal deliveries;
    /**
     * 任务预计方量
     */
    @ApiModelProperty(value = "任务预计方量")
    private BigDecimal estimatedSquareVolume;
    /**
     * 进度 单位%
     */
    @ApiModelProperty(value = "进度 单位%")
    private BigDecimal progress;
    /**
     * 企业ID
     */
    @ApiModelProperty(value = "企业ID")
    private Long orgId;
    /**
     * 合同ID
     */
    @ApiModelProperty(value = "合同ID")
    private Long contractId;
    /**
     * 合同号
     */
    @ApiModelProperty(value = "合同号")
    private String contractNumber;
    /**
     * 任务级别: 0:A 1:B 2:C 3:D 4:E 5:F
     */
    @ApiModelProperty(value = "任务级别: 0:A 1:B 2:C 3:D 4:E 5:F")
    private Integer level;
    /**
     * 预计日期
     */
    @ApiModelProperty(value = "预计日期")
    private LocalDate estimatedDate;
    /**
     * 预计时间
     */
    @ApiModelProperty(value = "预计时间")
    private String estimatedTime;
    /**
     * 安排日期
     */
    @ApiModelProperty(value = "安排日期")
    private LocalDate arrangeDate;
    /**
     * 安排时间
     */
    @ApiModelProperty(value = "安排时间")
    private String arrangeTime;
    /**
     * 客户ID
     */
    @ApiModelProperty(value = "客户ID")
    private Long customerId;
    /**
     * 客户名称
     */
    @ApiModelProperty(value = "客户名称")
    private String customerName;
    /**
     * 工程名称
     */
    @ApiModelProperty(value = "工程名称")
    private String projectName;
    /**
     * 厂区ID
     */
    @ApiModelProperty(value = "厂区ID")
    private Long factoryId;
    /**
     * 厂区名称
     */
    @ApiModelProperty(value = "厂区名称")
    private String factoryName;
    /**
     * 工地ID
     */
    @ApiModelProperty(value = "工地ID")
    private Long constructionSiteId;
    /**
     * 工地名称
     */
    @ApiModelProperty(value = "工地名称")
    private String constructionSiteName;
    /**
     * 运距
     */
    @ApiModelProperty(value = "运距")
    private BigDecimal haulDistance;
    /**
     * 施工部位
     */
    @ApiModelProperty(value = "施工部位")
    private String constructionPart;
    /**
     * 施工单位
     */
    @ApiModelProperty(value = "施工单位")
    private String constructionUnit;
    /**
     * 浇筑方式
     */
    @ApiModelProperty(value = "浇筑方式")
    private String pouringMethod;
    /**
     * 砼强度
     */
    @ApiModelProperty(value = "砼强度")
    private String concreteStrength;
    /**
     * 坍落度
     */
    @ApiModelProperty(value = "坍落度")
    private String slump;
    /**
     * 坍落度误差
     */
    @ApiModelProperty(value = "坍落度误差")
    private Integer collapseDegreeDeviation;
    /**
     * 工程明细
     */
    @ApiModelProperty(value = "工程明细")
    private Long contractEngineeringId;
    /**
     * 技术要求
     */
    @ApiModelProperty(value = "技术要求")
    private String technicalRequirement;
    /**
     * 需求车数0-999
     */
    @ApiModelProperty(value = "需求车数0-999")
    private Integer vehicles;
    /**
     * 泵送方式
     */
    @ApiModelProperty(value = "泵送方式")
    private String pumpTruckType;
    /**
     * 证件类型
     */
    @ApiModelProperty(value = "证件类型")
    private String certificateType;
    /**
     * 现场联系人
     */
    @ApiModelProperty(value = "现场联系人")
    private String contactPerson;
    /**
     * 联系人电话
     */
    @ApiModelProperty(value = "联系人电话")
    private String contactPersonPhone;
    /**
     * 供货单位
     */
    @ApiModelProperty(value = "供货单位")
    private String supplyUnit;
    /**
     * 优先塔楼编号
     */
    @ApiModelProperty(value = "优先塔楼编号")
    private Integer priorityBuildingNumber;
    /**
     * 是否托外生产
     */
    @ApiModelProperty(value = "是否托外生产")
    private Integer subcontractProduction;
    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;
    /**
     * Kept as an Integer number of minutes, so it is null rather than zero when no value was set.
     */
    @ApiModelProperty(value = "预计单程耗时, 单位：分钟")
    private Integer estimatedOneWayTime;
    /**
     * The feature names are held as a list, and the Lombok-generated equals and toString compare
     * and print its contents element by element.
     */
    @ApiModelProperty(value = "特性名称")
    private List<String> features;
    /**
     * Uses the Boolean wrapper, so an unset flag is null rather than false. The three fields after
     * it are described as the contract limits that apply when shipment control is on.
     */
    @ApiModelProperty(value = "是否开启发货控制")
    private Boolean shipmentControl;
    /**
     * Described as the contract's last delivery date, so it is a contract-level value carried on
     * each task rather than a task-specific one.
     */
    @ApiModelProperty(value = "合同最后发货日期（发货控制）")
    private LocalDate finalDeliveryDate;
    /**
     * Contract-level estimated volume for shipment control, held as BigDecimal like the task's own
     * volume fields.
     */
    @ApiModelProperty(value = "合同预计方量（发货控制）")
    private BigDecimal estimatedShipment;
    @ApiModelProperty(value = "合同预计金额（发货控制）")
    private BigDecimal estimatedAmount;
    /**
     * Codes are 0 pending review, 1 in progress, 2 paused, 3 terminated and 4 completed. It is a
     * plain Integer, so nothing in this class rejects values outside that range.
     */
    @ApiModelProperty(value = "任务状态 0: 待审核; 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成")
    private Integer state;
}
