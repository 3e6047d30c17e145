/*
 * Holds one concrete delivery task as a flat row of display values, each field tagged with an
 * ExcelField title for export, while Lombok generates the accessors, equals, hashCode and
 * toString.
 */
package com.zw.commercial.concrete.dto.resp;

import com.zw.common.util.excel.ExcelField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * The generated equals and hashCode compare every field, so two rows with identical values count
 * as equal.
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class TaskExport {
    
    @ExcelField(title = "合同号")
    private String contractNumber;
    
    @ExcelField(title = "所属企业")
    private String orgName;
    
    /**
     * Date and time are separate strings, so any formatting is done before the row is filled.
     */
    @ExcelField(title = "预计日期")
    private String estimatedDateStr;
    
    @ExcelField(title = "预计时间")
    private String estimatedTime;
    
    /**
     * Fields ending in Str hold text already rendered from a level, flag or state, not the raw
     * value.
     */
    @ExcelField(title = "任务级别")
    private String levelStr;
    
    @ExcelField(title = "预计方量")
    private BigDecimal estimatedSquareVolume;
    
    @ExcelField(title = "客户")
    private String customerName;
    
    @ExcelField(title = "施工部位")
    private String constructionPart;
    
    @ExcelField(title = "工程名称")
    private String projectName;
    
    @ExcelField(title = "强度")
    private String concreteStrength;
    
    /**
     * Several feature names are joined into this one string, separated by commas.
     */
    @ExcelField(title = "特性名称(多个逗号隔开)")
    private String featuresNames;
    
    @ExcelField(title = "坍落度")
    private String collapseDegree;
    
    /**
     * An Integer, so it can be null, and kept apart from the slump text above.
     */
    @ExcelField(title = "坍落度误差值")
    private Integer collapseDegreeDeviation;
    
    @ExcelField(title = "工地")
    private String siteName;
    
    @ExcelField(title = "厂区")
    private String factoryName;
    
    /**
     * The title gives kilometres, and BigDecimal keeps the decimal places exact.
     */
    @ExcelField(title = "运距(KM)")
    private BigDecimal haulDistance;
    
    @ExcelField(title = "浇筑方式")
    private String pouringMethod;
    
    @ExcelField(title = "泵送方式")
    private String pumpTruckType;
    
    @ExcelField(title = "托外生产")
    private String subcontractProductionStr;
    
    @ExcelField(title = "现场联系人")
    private String contactPerson;
    
    @ExcelField(title = "联系人电话")
    private String contactPersonPhone;
    
    @ExcelField(title = "供货单位")
    private String supplyUnit;
    
    @ExcelField(title = "送货地址")
    private String deliveryAddress;
    
    @ExcelField(title = "技术要求")
    private String technicalRequirement;
    
    @ExcelField(title = "工程明细")
    private String contractEngineering;
    
    @ExcelField(title = "施工单位")
    private String constructionUnit;
    
    @ExcelField(title = "备注")
    private String remark;
    
    @ExcelField(title = "优先楼号")
    private String priorityBuildingNumberStr;
    
    @ExcelField(title = "任务状态")
    private String stateStr;

}
