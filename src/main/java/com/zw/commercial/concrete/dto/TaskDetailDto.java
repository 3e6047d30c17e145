/*
 * Carries the detail view of one concrete delivery task for API responses: the task's number and
 * status, planned and dispatched quantities, project, site and contact data, audit data and linked
 * feature entries. It holds no logic of its own. Values are set and read through accessors, and
 * the Swagger annotations only describe each field in the generated API documentation.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class TaskDetailDto {

    @ApiModelProperty(value = "任务ID")
    private Long id;
    @ApiModelProperty("任务单号")
    private String taskNumber;

    /**
     * Documents the same status codes as state, holding the text form beside the integer code;
     * nothing in this class keeps the two in step.
     */
    @ApiModelProperty(value = "0: 待审核; 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成")
    private String stateStr;

    @ApiModelProperty(value = "0: 待审核; 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成")
    private Integer state;

    @ApiModelProperty("已派车数")
    private Integer dispatchVehicles;

    @ApiModelProperty("交付量")
    private BigDecimal deliveries;

    /**
     * required = true only marks the field in the API documentation; no check runs in this class.
     */
    @ApiModelProperty(value = "预计方量", required = true)
    private BigDecimal estimatedSquareVolume;

    @ApiModelProperty(value = "企业名称", required = true)
    private String orgName;

    @ApiModelProperty(value = "任务级别: 0: a: 1: b; 2: c; 3: d; 4:e 5: f", required = true)
    private String levelStr;

    /**
     * Dates and times are held as plain strings, so their format is fixed by whatever code fills
     * the DTO.
     */
    @ApiModelProperty("预计日期")
    private String estimatedDateStr;

    @ApiModelProperty("安排日期")
    private String arrangeDateStr;

    @ApiModelProperty("安排时间")
    private String arrangeTime;

    @ApiModelProperty("预计时间")
    private String estimatedTime;


    @ApiModelProperty("工程名称")
    private String projectName;

    @ApiModelProperty("运距")
    private BigDecimal haulDistance;

    @ApiModelProperty("施工部位")
    private String constructionPart;

    @ApiModelProperty("施工单位")
    private String constructionUnit;

    @ApiModelProperty("浇筑方式(字典表)")
    private String pouringMethod;

    @ApiModelProperty("强度(字典表)")
    private String concreteStrength;

    @ApiModelProperty("坍落度(")
    private String collapseDegree;

    @ApiModelProperty("泵送方式(字典表)")
    private String pumpTruckType;

    @ApiModelProperty("证件类型(字典表)")
    private String certificateType;

    @ApiModelProperty("坍落度误差值")
    private Integer collapseDegreeDeviation;

    @ApiModelProperty("工程明细")
    private String contractEngineering;

    @ApiModelProperty("技术要求")
    private String technicalRequirement;

    /**
     * The 0-999 range appears only in the documentation; the Integer itself is never checked
     * against it.
     */
    @ApiModelProperty("需求车数0-999")
    private Integer vehicles;

    @ApiModelProperty("送货地址")
    private String deliveryAddress;

    @ApiModelProperty("现场联系人")
    private String contactPerson;

    @ApiModelProperty("联系人电话")
    private String contactPersonPhone;

    @ApiModelProperty("供货单位")
    private String supplyUnit;

    @ApiModelProperty("优先楼号: 根据合同中的塔楼数生成")
    private String priorityBuildingNumberStr;

    @ApiModelProperty("托外生产:0 : 否; 1;是")
    private String subcontractProductionStr;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("合同单号")
    private String contractNumber;

    @ApiModelProperty("客户名")
    private String customerName;

    @ApiModelProperty("厂区名称")
    private String factoryName;

    @ApiModelProperty("工地名称")
    private String siteName;

    @ApiModelProperty("最后修改时间")
    private String updateDataTimeStr;

    /**
     * Has no initializer, so it stays null until a list is set.
     */
    @ApiModelProperty("任务与特性关联")
    private List<FeaturesDetailDto> taskFeatures;

    @ApiModelProperty("审核时间")
    private String auditTimeStr;

    @ApiModelProperty("审核人")
    private String auditUsername;

    /**
     * A separate 0/1 audit flag, apart from the state code, even though state 0 also means pending
     * review.
     */
    @ApiModelProperty("审核标识: 0: 待审核; 1: 已审核")
    private Integer auditState;

}
