/*
 * Holds one row of a concrete task spreadsheet import, extending ImportData. Each field marked
 * with ExcelField maps a column by its title and carries its rules: required, a regex pattern, a
 * maximum length and a default value. Next to most of these raw text fields sits an unannotated
 * field of the same meaning, typed as a Long id, LocalDate, BigDecimal or Integer. These hold the
 * resolved or parsed value, since they have no column mapping of their own. Several free-text
 * columns share one pattern that rejects spaces, tabs, line breaks and the characters ` ^ * ; ' \
 * " | , / < > ?.
 */
package com.zw.commercial.concrete.dto;

import com.zw.common.dto.ImportData;
import com.zw.common.util.excel.ExcelField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

/**
 * Lombok's EqualsAndHashCode has callSuper false by default, so equality and hash use only the
 * fields declared here and ignore any state inherited from ImportData.
 */
@ToString
@EqualsAndHashCode
public class TaskImportDto extends ImportData {
    /**
     * 合同号
     */
    @ExcelField(title = "合同号",defaultValue = "OR000001")
    @Getter @Setter private String contractNumber;
    /**
     * Id matching contractNumber, kept apart so the text cell stays as entered.
     */
    @Getter @Setter private Long contractId;

    /**
     * 所属企业
     */
    @ExcelField(title = "所属企业",required = true,defaultValue = "XX公司")
    @Getter @Setter private String orgName;
    /**
     * Id of the enterprise named in orgName; the orgName column is required.
     */
    @Getter @Setter private Long orgId;

    /**
     * 预计日期
     */
    @Getter @Setter
    @ExcelField(title = "预计日期",required = true,defaultValue = "2020-01-01")
    private String estimatedDateStr;
    /**
     * Date form of estimatedDateStr, which is read from the sheet as plain text.
     */
    @Getter @Setter private LocalDate estimatedDate;

    /**
     * 预计时间
     */
    @ExcelField(title = "预计时间",reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$",maxLen = 30)
    @Getter @Setter private String estimatedTime;

    /**
     * 任务级别
     */
    @ExcelField(title = "任务级别",required = true,defaultValue = "F")
    @Getter @Setter private String levelStr;
    /**
     * Numeric form of levelStr, whose default cell text is F.
     */
    @Getter @Setter private Integer level;

    /**
     * 预计方量
     */
    @ExcelField(title = "预计方量",required = true,reg = "^([0-9]|[1-9][0-9]{0,7})(\\.[1-9]|\\.[0-9][1-9])?$",defaultValue = "100.00")
    @Getter @Setter private String estimatedSquareVolumeStr;
    /**
     * Parsed estimatedSquareVolumeStr, whose pattern allows up to eight integer digits with no
     * leading zero. Decimals are optional, one or two places, and the last place must be non-zero:
     * 12.5 and 1.05 pass, 1.50 does not.
     */
    @Getter @Setter private BigDecimal estimatedSquareVolume;

    /**
     * 需求车数
     */
    @ExcelField(title = "需求车数",reg = "^([0-9]|[1-9][0-9]{0,2})$")
    @Getter @Setter private String vehiclesStr;
    /**
     * Parsed vehiclesStr; the pattern allows 0 to 999 with no leading zero.
     */
    @Getter @Setter private Integer vehicles;

    /**
     * 客户名
     */
    @ExcelField(title = "客户",required = true,defaultValue = "XX客户")
    @Getter @Setter private String customerName;
    /**
     * Id matching customerName; the customer column is required.
     */
    @Getter @Setter private Long customerId;

    /**
     * 施工部位
     */
    @ExcelField(title = "施工部位",required = true,reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$",maxLen = 30,defaultValue = "XX部位")
    @Getter @Setter private String constructionPart;

    /**
     * 工程名称
     */
    @ExcelField(title = "工程名称",required = true,maxLen = 50,defaultValue = "XX工程")
    @Getter @Setter private String projectName;

    /**
     * 混凝土强度
     */
    @ExcelField(title = "强度",required = true,defaultValue = "C10")
    @Getter @Setter private String concreteStrength;
    /**
     * Id matching the concreteStrength text, for example C10.
     */
    @Getter @Setter private Long concreteStrengthId;

    /**
     * 上传特性的名称以逗号隔开
     */
    @ExcelField(title = "特性名称(多个逗号隔开)",defaultValue = "F15抗冻,P6抗渗")
    @Getter @Setter private String featuresNames;
    /**
     * 特性组 key：特性id value：特性用量/平方方量
     */
    @Getter @Setter private Map<Long,BigDecimal> featuresIdAndQuantityPerSquareMap;

    /**
     * 坍落度
     */
    @ExcelField(title = "坍落度",required = true,defaultValue = "120")
    @Getter @Setter private String collapseDegree;
    /**
     * Id matching the collapseDegree text.
     */
    @Getter @Setter private Long collapseDegreeId;

    /**
     * 坍落度误差值
     */
    @ExcelField(title = "坍落度误差值",reg = "^([0-9]|[1-9][0-9]{0,6})$",defaultValue = "20")
    @Getter @Setter private String collapseDegreeDeviationStr;
    /**
     * Parsed collapseDegreeDeviationStr; the pattern allows 0 up to seven digits, with no leading
     * zero or sign.
     */
    @Getter @Setter private Integer collapseDegreeDeviation;

    /**
     * 工地
     */
    @ExcelField(title = "工地")
    @Getter @Setter private String constructionSiteName;
    /**
     * Id matching constructionSiteName; the site column is optional, unlike factory.
     */
    @Getter @Setter private Long constructionSiteId;

    /**
     * 厂区
     */
    @ExcelField(title = "厂区",required = true,defaultValue = "XX厂区")
    @Getter @Setter private String factoryName;
    /**
     * Id matching the required factoryName column.
     */
    @Getter @Setter private Long factoryId;

    /**
     * 运距
     */
    @ExcelField(title = "运距",required = true,reg = "^([0-9]|[1-9][0-9]{0,2})(\\.[1-9]|\\.[0-9][1-9])?$",defaultValue = "12.5")
    @Getter @Setter private String haulDistanceStr;
    /**
     * Parsed haulDistanceStr, with the same decimal rule as volume but at most three integer
     * digits, so 999.99 is the largest accepted value.
     */
    @Getter @Setter private BigDecimal haulDistance;

    /**
     * 浇筑方式
     */
    @ExcelField(title = "浇筑方式",required = true,defaultValue = "泵送")
    @Getter @Setter private String pouringMethod;
    /**
     * Id matching pouringMethod.
     */
    @Getter @Setter private Long pouringMethodId;

    /**
     * 泵送方式
     */
    @ExcelField(title = "泵送方式")
    @Getter @Setter private String pumpTruckType;
    /**
     * Id matching pumpTruckType, an optional column.
     */
    @Getter @Setter private Long pumpTruckTypeId;

    /**
     * 托外生产
     */
    @ExcelField(title = "托外生产",defaultValue = "否")
    @Getter @Setter private String subcontractProductionStr;
    /**
     * Integer form of the subcontractProductionStr text.
     */
    @Getter @Setter private Integer subcontractProduction;

    /**
     * 现场联系人
     */
    @ExcelField(title = "现场联系人",reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$",maxLen = 30)
    @Getter @Setter private String contactPerson;


    /**
     * 联系人电话
     */
    @ExcelField(title = "联系人电话",reg = "^[0-9-]+$",maxLen = 20)
    @Getter @Setter private String contactPersonPhone;

    /**
     * 供货单位
     */
    @ExcelField(title = "供货单位",reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$",maxLen = 50)
    @Getter @Setter private String supplyUnit;

    /**
     * 送货地址
     */
    @ExcelField(title = "送货地址",reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$",maxLen = 50)
    @Getter @Setter private String deliveryAddress;

    /**
     * 技术要求
     */
    @ExcelField(title = "技术要求",reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$",maxLen = 50)
    @Getter @Setter private String technicalRequirement;

    /**
     * 工程明细
     */
    @ExcelField(title = "工程明细")
    @Getter @Setter private String contractEngineering;
    /**
     * Id matching contractEngineering.
     */
    @Getter @Setter private Long contractEngineeringId;

    /**
     * 施工单位
     */
    @ExcelField(title = "施工单位")
    @Getter @Setter private String constructionUnit;
    /**
     * Id matching constructionUnit.
     */
    @Getter @Setter private Long constructionUnitId;

    /**
     * 备注
     */
    @ExcelField(title = "备注",reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$",maxLen = 150)
    @Getter @Setter private String remark;
}
