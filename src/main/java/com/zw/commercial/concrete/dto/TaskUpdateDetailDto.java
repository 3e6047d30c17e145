/*
 * Carries one task's stored values to an edit form. The scalar fields hold the saved choices,
 * mostly as IDs into dictionary or contract tables. The four lists at the end supply the options
 * those IDs are picked from. Lombok's @Data generates getters, setters, equals, hashCode and
 * toString over every field, so the class has no logic of its own. The Swagger annotations only
 * describe the fields in the API docs and enforce nothing at runtime.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/**
 * 任务详情响应类
 *
 */
@Data
public class TaskUpdateDetailDto {
    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "任务单号")
    private String taskNumber;

    /**
     * hidden = true removes the field from the generated API docs only. It is still an ordinary
     * property that JSON mapping reads and writes, holding one of the codes 0 to 4.
     */
    @ApiModelProperty(value = "0: 待审核; 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成", hidden = true)
    private Integer state;

    @ApiModelProperty(value = "已派车数")
    private Integer dispatchVehicles;

    /**
     * required = true here, as on orgId, orgName and level, is documentation only; nothing in this
     * class rejects a null value.
     */
    @ApiModelProperty(value = "预计方量", required = true)
    private BigDecimal estimatedSquareVolume;

    @ApiModelProperty(value = "企业id", required = true)
    private Long orgId;

    @ApiModelProperty(value = "企业名称", required = true)
    private String orgName;

    @ApiModelProperty(value = "合同id")
    private Long contractId;

    @ApiModelProperty(value = "合同单号")
    private String contractNumber;

    @ApiModelProperty(value = "任务级别: 0: a: 1: b; 2: c; 3: d; 4:e 5: f", required = true)
    private Integer level;

    /**
     * Only the day is held here, in ISO form as the example shows. The time of day travels
     * separately as free text in estimatedTime.
     */
    @ApiModelProperty(value = "预计日期", example = "2020-02-22")
    private LocalDate estimatedDate;

    @ApiModelProperty(value = "客户id")
    private Long customerId;

    @ApiModelProperty(value = "客户名")
    private String customerName;

    @ApiModelProperty(value = "预计时间")
    private String estimatedTime;

    @ApiModelProperty(value = "工程名称")
    private String projectName;

    @ApiModelProperty(value = "厂区id")
    private Long factoryId;

    @ApiModelProperty(value = "厂区名称")
    private String factoryName;

    /**
     * Coordinates are boxed Double, so a factory or site with no stored position stays null
     * instead of defaulting to 0.0.
     */
    @ApiModelProperty(value = "厂区纬度")
    private Double factoryLatitude;

    @ApiModelProperty(value = "厂区经度")
    private Double factoryLongitude;

    @ApiModelProperty(value = "工地id")
    private Long constructionSiteId;

    @ApiModelProperty(value = "工地名称")
    private String siteName;

    @ApiModelProperty(value = "工地纬度")
    private Double siteLatitude;

    @ApiModelProperty(value = "工地经度")
    private Double siteLongitude;

    @ApiModelProperty(value = "运距")
    private BigDecimal haulDistance;

    @ApiModelProperty(value = "坍落度误差值")
    private Integer collapseDegreeDeviation;


    // 工程明细
    @ApiModelProperty(value = "工程明细")
    private Long contractEngineeringId;

    // 技术要求
    @ApiModelProperty(value = "技术要求")
    private String technicalRequirement;

    // 需求车数
    @ApiModelProperty(value = "需求车数0-999")
    private Integer vehicles;

    // 泵送方式
    @ApiModelProperty(value = "泵送方式(字典表)")
    private Long pumpTruckTypeId;

    // 证件
    @ApiModelProperty(value = "证件类型id(字典表)")
    private Long certificateTypeId;

    // 施工部位
    @ApiModelProperty(value = "施工部位")
    private String constructionPart;

    // 施工单位
    @ApiModelProperty(value = "施工单位")
    private Long constructionUnitId;

    // 浇筑方式
    @ApiModelProperty(value = "浇筑方式(字典表)")
    private Long pouringMethodId;

    // 强度
    @ApiModelProperty(value = "强度(字典表)")
    private Long concreteStrengthId;

    // 坍落度id
    @ApiModelProperty(value = "坍落度id(字典表)")
    private Long collapseDegreeId;

    // 送货地址
    @ApiModelProperty(value = "送货地址")
    private String deliveryAddress;

    // 现场联系人
    @ApiModelProperty(value = "现场联系人")
    private String contactPerson;

    // 联系人电话
    @ApiModelProperty(value = "联系人电话")
    private String contactPersonPhone;

    // 供货单位
    @ApiModelProperty(value = "供货单位")
    private String supplyUnit;

    @ApiModelProperty(value = "优先楼号: 根据合同中的塔楼数生成")
    private Integer priorityBuildingNumber;

    // 托外生产
    @ApiModelProperty(value = "托外生产:0 : 否; 1;是")
    private Integer subcontractProduction;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * These lists are option sets, not saved values. The saved choice stays in the matching scalar
     * ID field above, so changing a selection means changing that ID, not the list contents.
     */
    @ApiModelProperty(value = "合同与强度关联， 修改页面根据ID做回显, concreteStrengthId")
    private List<CommonDropdownResp> contractStrengthList;

    @ApiModelProperty(value = "合同与施工单位关联, 修改页面根据ID做回显， constructionUnitId")
    private List<CommonDropdownResp> contractRoadWorkList;

    @ApiModelProperty(value = "合同与工程明细关联, 修改页面根据ID做回显， contractEngineeringId")
    private List<CommonDropdownResp> contractEngineeringList;

    /**
     * Unlike the other three lists, entries here use FeaturesDetailDto rather than
     * CommonDropdownResp.
     */
    @ApiModelProperty(value = "合同与特性关联， 修改页面根据ID做回显, featureId")
    private List<FeaturesDetailDto> featuresList;
}
