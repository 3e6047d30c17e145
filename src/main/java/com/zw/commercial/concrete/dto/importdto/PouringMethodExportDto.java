/*
 * One exported pouring-method row extending CommonExportDto; Excel column headers come from the
 * ExcelField titles, with status already rendered as text in enabledStr.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 浇筑方式导出
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PouringMethodExportDto extends CommonExportDto {

    @ExcelField(title = "浇筑方式")
    private String name;

    @ExcelField(title = "状态")
    private String enabledStr;

    @ExcelField(title = "备注")
    private String remark;
}
