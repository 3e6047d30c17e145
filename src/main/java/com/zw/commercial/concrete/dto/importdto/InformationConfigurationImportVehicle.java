/*
 * Holds one row of a vehicle import spreadsheet as a Lombok bean; each @ExcelField String receives
 * the cell under its Chinese column title, with required, repeatable, maxLen and defaultValue
 * constraints attached per column.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.dto.ImportData;
import com.zw.common.util.excel.ExcelField;
import lombok.Data;

/**
 * Lombok's generated equals and hashCode skip ImportData's fields by default, so rows compare on
 * this class's fields only.
 */
@Data
public class InformationConfigurationImportVehicle extends ImportData {

    private Long id;

    /**
     * Licence plate, terminal number and SIM number are the only columns marked repeatable =
     * false.
     */
    @ExcelField(title = "车牌号", required = true, repeatable = false, defaultValue = "车牌号")
    private String carLicense;

    @ExcelField(title = "别名", required = true, defaultValue = "4位数字或字母", maxLen = 4)
    private String aliases;

    @ExcelField(title = "车辆类别", required = true)
    private String vehicleCategory;

    @ExcelField(title = "车辆类型", required = true)
    private String vehicleType;

    @ExcelField(title = "所属企业", required = true)
    private String companyName;

    @ExcelField(title = "关联厂区", defaultValue = "XX厂区@所属企业名称")
    private String factory;

    /**
     * Unannotated, unlike factory above it, so it is never read from the sheet.
     */
    private Long factoryId;

    @ExcelField(title = "核定承载量", required = true, defaultValue = "12.00")
    private String loadingQuality;

    @ExcelField(title = "车辆空重KG")
    private String emptyWeight;

    @ExcelField(title = "标准空重误差")
    private String emptyWeightError;

    /**
     * A single cell may list several drivers separated by commas.
     */
    @ExcelField(title = "驾驶员(多个驾驶员用逗号分隔)", required = true, defaultValue = "驾驶员姓名@所属企业名称")
    private String professionals;

    @ExcelField(title = "分组(多个分组用逗号分隔)", required = true, defaultValue = "分组名称@所属企业名称")
    private String groupName;

    @ExcelField(title = "终端号", required = true, repeatable = false, defaultValue = "20160808001")
    private String deviceNumber;

    @ExcelField(title = "通讯类型",required = true)
    private String deviceType;

    @ExcelField(title = "终端厂商")
    private String terminalManufacturer;

    @ExcelField(title = "终端型号")
    private String terminalType;

    /**
     * Starts as an empty string, so an unfilled row holds "" rather than null here.
     */
    @ExcelField(title = "功能类型", required = true)
    private String functionalType = "";

    @ExcelField(title = "终端手机号", required = true, repeatable = false, defaultValue = "13000000000")
    private String simCardNumber;

    /**
     * Dates stay as raw text; this class does no parsing.
     */
    @ExcelField(title = "计费日期", defaultValue = "2020-01-01")
    private String billingDateStr;

    @ExcelField(title = "到期日期", defaultValue = "2020-07-01")
    private String durDateStr;
}
