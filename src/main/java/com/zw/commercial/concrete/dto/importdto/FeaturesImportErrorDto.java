/*
 * Holds a rejected import row, with the same column titles as FeaturesImportDto kept as raw
 * strings without typed partners, plus an error column for the failure reason.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;

/**
 * 混凝土特性导入失败对象
 *
 */
@Data
public class FeaturesImportErrorDto{
    /**
     * Unlike the import row, this column has no required, regex or length settings.
     */
    @ExcelField(title = "特性")
    private String features;

    /** 特性类型 */
    @ExcelField(title = "特性类型")
    private String featuresTypeStr;

    /** 特性名称 */
    @ExcelField(title = "特性名称")
    private String featuresName;

    /** 特性加价 */
    @ExcelField(title = "特性加价")
    private String featuresMarkupStr;

    /** 信息加价 */
    @ExcelField(title = "信息加价")
    private String informationMarkupStr;

    /** 计算方式 */
    @ExcelField(title = "计算方式")
    private String formulaModeStr;

    /** 状态 */
    @ExcelField(title = "状态")
    private String enabledStr;

    /** 备注 */
    @ExcelField(title = "备注")
    private String remark;

    /** 失败原因 */
    @ExcelField(title = "失败原因")
    private String error;
}
