/*
 * Holds the data printed on a vehicle dispatch slip, as a serializable response object with no
 * behaviour of its own. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, and the Swagger annotations describe each field in the API docs. Many reference values
 * come in pairs: a numeric id next to its display text (strength, pouring method, pump type,
 * slump). Creation and print times are carried both as a raw timestamp and as ready-formatted
 * strings, and the caller must fill each of these separately.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 打印 出车单
 * </p>
 */
@Data
public class VehicleDispatchingStampResp implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after recompiling; changing it makes older
     * serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 9188230976410334335L;
    /**
     * 出车单表
     */
    @ApiModelProperty(value = "出车单表")
    private Long id;

    /**
     * 出车单号
     */
    @ApiModelProperty(value = "出车单号")
    private String dispatchNumber;

    /**
     * Numeric key of the task, kept beside taskNumber below, which holds the number shown on the
     * slip; the two must refer to the same task.
     */
    @ApiModelProperty(value = "任务单ID")
    private Long taskId;

    /**
     * 任务单号
     */
    @ApiModelProperty(value = "任务单号")
    private String taskNumber;

    /**
     * 合同号
     */
    @ApiModelProperty(value = "合同号")
    private String contractNumber;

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
     * 施工部位
     */
    @ApiModelProperty(value = "施工部位")
    private String constructionPart;

    /**
     * 砼强度id
     */
    @ApiModelProperty(value = "砼强度id")
    private Long concreteStrengthId;

    /**
     * 砼强度
     */
    @ApiModelProperty(value = "砼强度")
    private String concreteStrength;

    /**
     * 浇筑方式id
     */
    @ApiModelProperty(value = "浇筑方式id")
    private Long pouringMethodId;

    /**
     * 浇筑方式
     */
    @ApiModelProperty(value = "浇筑方式")
    private String pouringMethod;

    /**
     * 泵送方式id
     */
    @ApiModelProperty(value = "泵送方式id")
    private Long pumpTruckTypeId;

    /**
     * 泵送方式
     */
    @ApiModelProperty(value = "泵送方式")
    private String pumpTruckType;

    /**
     * 技术要求
     */
    @ApiModelProperty(value = "技术要求")
    private String technicalRequirement;

    /**
     * 运输方量
     */
    @ApiModelProperty(value = "运输方量")
    private BigDecimal carryingCapacity;

    /**
     * 交付方量
     */
    @ApiModelProperty(value = "交付方量")
    private BigDecimal deliveries;

    /**
     * 坍落度id
     */
    @ApiModelProperty(value = "坍落度id")
    private Long collapseDegreeId;

    /**
     * 坍落度
     */
    @ApiModelProperty(value = "坍落度")
    private String collapseDegree;

    /**
     * 坍落度误差
     */
    @ApiModelProperty(value = "坍落度误差")
    private Integer collapseDegreeDeviation;

    /**
     * 运距
     */
    @ApiModelProperty(value = "运距")
    private BigDecimal haulDistance;

    /**
     * 车辆id
     */
    @ApiModelProperty(value = "车辆id")
    private Long vehicleId;

    /**
     * 车辆别名(车号)
     */
    @ApiModelProperty(value = "车辆别名(车号)")
    private String vehicleAliases;

    /**
     * 驾驶员名称
     */
    @ApiModelProperty(value = "驾驶员名称")
    private String proName;

    /**
     * 车次
     */
    @ApiModelProperty(value = "车次")
    private Integer carryTimes;

    /**
     * 厂区名称
     */
    @ApiModelProperty(value = "厂区名称")
    private String factory;

    /**
     * 特性名称
     */
    @ApiModelProperty(value = "特性名称")
    private List<String> featuresName;

    /**
     * Has no ApiModelProperty, so Swagger docs omit it. Nothing in this class derives
     * createDataDateStr or createDataTimeStr from it, so whoever builds the object must format and
     * set both strings itself, for example the time string as 14:05:09 per the pattern HH:mm:ss.
     */
    private LocalDateTime createDataTime;
    /**
     * 出车单的创建日期:yyyy年MM月dd日
     */
    @ApiModelProperty(value = "出车单的创建日期:yyyy年MM月dd日")
    private String createDataDateStr;
    /**
     * 出车单的生成时间:HH:mm:ss
     */
    @ApiModelProperty(value = "出车单的生成时间:HH:mm:ss")
    private String createDataTimeStr;

    /**
     * 当前打印日期:yyyy年MM月dd日
     */
    @ApiModelProperty(value = "当前打印日期:yyyy年MM月dd日")
    private String currentTimeStr;

    /**
     * 联系人
     */
    @ApiModelProperty(value = "联系人")
    private String contactName;

    /**
     * 联系电话
     */
    @ApiModelProperty(value = "联系电话")
    private String phone;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;
}
