/*
 * Holds one task row with every imported value kept as text, plus an error field. Each field is
 * tagged with an ExcelField column title. Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.zw.commercial.concrete.dto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;

/**
 * 任务导入错误模板
 **/
@Data
public class TaskImportErrorTemplate {

    @ExcelField(title = "合同号")
    private String contractNumber;

    @ExcelField(title = "所属企业")
    private String orgName;

    /**
     * Held as raw text rather than a date type, so any input can be stored unchanged, including
     * input that would not parse.
     */
    @ExcelField(title = "预计日期")
    private String estimatedDateStr;

    @ExcelField(title = "预计时间")
    private String estimatedTime;

    @ExcelField(title = "任务级别")
    private String levelStr;

    @ExcelField(title = "预计方量")
    private String estimatedSquareVolumeStr;

    @ExcelField(title = "需求车数")
    private String vehiclesStr;

    @ExcelField(title = "客户")
    private String customerName;

    @ExcelField(title = "施工部位")
    private String constructionPart;

    @ExcelField(title = "工程名称")
    private String projectName;

    @ExcelField(title = "强度")
    private String concreteStrength;

    /**
     * Stored as one string. The column title asks for several comma-separated values, and nothing
     * here splits them.
     */
    @ExcelField(title = "特性(多个逗号隔开)")
    private String features;

    @ExcelField(title = "坍落度")
    private String collapseDegree;

    /**
     * This is the only non-String field. As an Integer wrapper, a missing value stays null rather
     * than becoming zero.
     */
    @ExcelField(title = "坍落度误差值")
    private Integer collapseDegreeDeviation;

    @ExcelField(title = "工地")
    private String constructionSiteName;

    @ExcelField(title = "厂区")
    private String factoryName;

    @ExcelField(title = "运距")
    private String haulDistanceStr;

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

    /**
     * This field carries the failure reason rather than an input value.
     */
    @ExcelField(title = "失败原因")
    private String error;

}
