package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.dto.ImportData;
import com.zw.common.util.excel.ExcelField;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 计价方式导入对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PricingMethodImportDto extends ImportData {

    /** 计价方式，导入后成为字典名称 */
    @ExcelField(title = "计价方式", required = true, repeatable = false,
            reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String name;

    /** 状态，读入后由服务转为 enabled */
    @ExcelField(title = "状态")
    private String enabledStr;

    /** 备注 */
    @ExcelField(title = "备注", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 150)
    private String remark;

    /**
     * The value checked against the names already stored in the category.
     */
    @Override
    public String getDictionaryValue() {
        return name;
    }
}
