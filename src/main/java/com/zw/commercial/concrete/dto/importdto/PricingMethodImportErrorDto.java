/*
 * Row written back for a failed pricing-method import: the same three columns as the input plus
 * the failure reason, without the import validation rules.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;

/**
 * 计价方式导入失败对象
 */
@Data
public class PricingMethodImportErrorDto {

    @ExcelField(title = "计价方式")
    private String name;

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
