package com.zw.commercial.concrete.domain;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 任务单
 *
 */
@Data
public class TaskDo {  
  /**
   * 主键  
   */
  private Long id;
  /**
   * 任务单号  
   */
  private String taskNumber;
  /**
   * 状态(待执行 执行中 未完成 已转任务 已完成 已关闭)  
   */
  private Integer state;
  /**
   * 已派车辆  
   */
  private Integer dispatchVehicles;
  /**
   * 预计方量  
   */
  private BigDecimal estimatedSquareVolume;
  /**
   * 出货方量  
   */
  private BigDecimal shipment;
  /**
   * 送货方量  
   */
  private BigDecimal deliveries;
  /**
   * 结算方量  
   */
  private BigDecimal settlement;
  /**
   * 结算金额  
   */
  private BigDecimal settlementAmount;
  /**
   * 组织机构ID  
   */
  private Long orgId;
  /**
   * 合同id  
   */
  private Long contractId;
  /**
   * 等级  
   */
  private Integer level;
  /**
   * 预计日期  
   */
  private LocalDate estimatedDate;
  /**
   * 预计时间  
   */
  private String estimatedTime;
  /**
   * 安排日期  
   */
  private LocalDate arrangeDate;
  /**
   * 安排时间  
   */
  private String arrangeTime;
  /**
   * 客户单位ID  
   */
  private Long customerId;
  /**
   * 工程名称  
   */
  private String projectName;
  /**
   * 生产基地ID  
   */
  private Long factoryId;
  /**
   * 工地ID  
   */
  private Long constructionSiteId;
  /**
   * 配送手段-运距km  
   */
  private BigDecimal haulDistance;
  /**
   * 施工部位  
   */
  private String constructionPart;
  /**
   * 施工单位ID  
   */
  private Long constructionUnitId;
  /**
   * 浇筑方式ID  
   */
  private Long pouringMethodId;
  /**
   * 砼强度ID  
   */
  private Long concreteStrengthId;
  /**
   * 坍落度ID  
   */
  private Long collapseDegreeId;
  /**
   * 坍落度偏差  
   */
  private Integer collapseDegreeDeviation;
  /**
   * 合同工程量ID  
   */
  private Long contractEngineeringId;
  /**
   * 技术要求  
   */
  private String technicalRequirement;
  /**
   * 泵车  
   */
  private Integer vehicles;
  /**
   * 泵车类型ID  
   */
  private Long pumpTruckTypeId;
  /**
   * 证书类型ID  
   */
  private Long certificateTypeId;
  /**
   * 送货地址  
   */
  private String deliveryAddress;
  /**
   * 联系人  
   */
  private String contactPerson;
  /**
   * 联系电话  
   */
  private String contactPersonPhone;
  /**
   * 供货单位  
   */
  private String supplyUnit;
  /**
   * 优先位次  
   */
  private Integer priorityBuildingNumber;
  /**
   * 委外生产  
   */
  private Integer subcontractProduction;
  /**
   * 备注  
   */
  private String remark;
  /**
   * 预计单程用时  
   */
  private Integer estimatedOneWayTime;
  /**
   * 0未删除 1删除  
   */
  private Integer flag;
  /**
   * 创建时间  
   */
  private LocalDateTime createDataTime;
  /**
   * 创建人username  
   */
  private String createDataUsername;
  /**
   * 更新时间  
   */
  private LocalDateTime updateDataTime;
  /**
   * 更新人username  
   */
  private String updateDataUsername;
  /**
   * 审核时间  
   */
  private LocalDateTime auditTime;
  /**
   * 审核人username  
   */
  private String auditUsername;
  /**
   * 审核状态 1审核通过 2审核未通过 3串单审批  
   */
  private Integer auditState;
  /**
   * 浇筑部位详情(选择是意外)  
   */
  private String projectDetail;
  /**
   * 任务单完成时间  
   */
  private LocalDateTime endTime;
}
