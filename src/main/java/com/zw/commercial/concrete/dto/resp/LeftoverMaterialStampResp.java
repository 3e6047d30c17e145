/*
 * Carries one leftover or returned concrete record to API callers, together with its task,
 * contract, customer, mix, vehicle and driver details. Alongside the raw creation timestamp it
 * holds date and time strings formatted ready for printing. It holds only data, with no logic of
 * its own.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString, so adding a field is
 * enough to expose it.
 */
@Data()
public class LeftoverMaterialStampResp implements Serializable {


    /**
     * A fixed serialVersionUID keeps serialized instances readable after fields are added, as long
     * as the changes stay compatible.
     */
    private static final long serialVersionUID = -7201953328231085981L;
    @ApiModelProperty("剩退料id")
    private Long id;

    @ApiModelProperty("剩退料流水号")
    private String number;

    @ApiModelProperty("任务单ID")
    private Long taskId;

    @ApiModelProperty("任务单号")
    private String taskNumber;

    @ApiModelProperty("合同号")
    private String contractNumber;

    /**
     * Unlike most fields, this one has no ApiModelProperty, so the generated API docs show no
     * description for it.
     */
    private String dispatchNumber;

    @ApiModelProperty("客户名称")
    private String customerName;


    @ApiModelProperty("工程名称")
    private String projectName;

    @ApiModelProperty("施工部位")
    private String constructionPart;

    @ApiModelProperty("砼强度id")
    private Long concreteStrengthId;

    @ApiModelProperty("砼强度")
    private String concreteStrength;

    @ApiModelProperty("浇筑方式id")
    private Long pouringMethodId;

    @ApiModelProperty("浇筑方式")
    private String pouringMethod;

    @ApiModelProperty("泵送方式id")
    private Long pumpTruckTypeId;

    @ApiModelProperty("泵送方式")
    private String pumpTruckType;

    @ApiModelProperty("技术要求")
    private String technicalRequirement;

    @ApiModelProperty("运输方量")
    private BigDecimal carryingCapacity;

    @ApiModelProperty("剩退方量")
    private BigDecimal leftoverCapacity;

    @ApiModelProperty("转出方量")
    private BigDecimal rollOutCapacity;

    @ApiModelProperty("坍落度id")
    private Long collapseDegreeId;

    @ApiModelProperty("坍落度")
    private String collapseDegree;

    @ApiModelProperty("坍落度误差")
    private Integer collapseDegreeDeviation;

    @ApiModelProperty("运距")
    private BigDecimal haulDistance;

    @ApiModelProperty("车辆别名(车号)")
    private String vehicleAliases;

    @ApiModelProperty("驾驶员名称")
    private String proName;

    @ApiModelProperty("车次")
    private Integer carryTimes;

    @ApiModelProperty("厂区名称")
    private String factory;


    /**
     * Plain integer codes with no range check, so any other value passes through unchanged.
     */
    @ApiModelProperty("剩退类别，0：剩料；1：退料；")
    private Integer leftType;

    @ApiModelProperty("处理方式，0：转出；1：分离；2：损失；")
    private Integer dealType;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("是否转出：0：否；1：是；")
    private Integer rollOutFlag;

    @ApiModelProperty("剩料原因id")
    private Long leftoverReasonId;

    @ApiModelProperty("剩料原因")
    private String leftoverReason;

    /**
     * Stays null unless set, so callers must handle a missing list as well as an empty one.
     */
    @ApiModelProperty("特性名称集合")
    private List<String> featuresName;

    private Date createDataTime;


    /**
     * Holds text rather than a Date, so the display format is fixed before it reaches this object.
     */
    @ApiModelProperty("出车单的创建日期:yyyy年MM月dd日")
    private String createDataDateStr;

    @ApiModelProperty("出车单创建时间:HH:mm:ss")
    private String createDataTimeStr;

    @ApiModelProperty("当前打印日期:yyyy年MM月dd日")
    private String currentTimeStr;
}
