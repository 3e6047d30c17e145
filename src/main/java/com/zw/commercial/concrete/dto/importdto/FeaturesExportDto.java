/*
 * Describes one exported row of feature data, with each field mapped to a spreadsheet column by
 * its ExcelField title; no field sets a validation rule.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;

/**
 * <p>
 * 特性导出
 * </p>
 */
@Data
public class FeaturesExportDto {

    @ExcelField(title = "特性")
    private String features;

    @ExcelField(title = "特性类型")
    private String featuresTypeStr;

    @ExcelField(title = "特性名称")
    private String featuresName;

    @ExcelField(title = "特性加价")
    private String featuresMarkupStr;

    @ExcelField(title = "信息加价")
    private String informationMarkupStr;

    @ExcelField(title = "计算方式")
    private String formulaModeStr;

    /**
     * Status is held as text rather than a flag, so whatever label is set here is written to the
     * column.
     */
    @ExcelField(title = "状态")
    private String enabledStr;

    @ExcelField(title = "备注")
    private String remark;

}
