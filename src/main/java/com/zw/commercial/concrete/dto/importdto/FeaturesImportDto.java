/*
 * Describes one row of a concrete-feature spreadsheet import, extending ImportData. Text columns
 * carry @ExcelField checks, and several have an untagged typed partner field beside them.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.dto.ImportData;
import com.zw.common.util.excel.ExcelField;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 混凝土特性导入对象
 *
 */
@Data
public class FeaturesImportDto extends ImportData {
    /**
     * The only column marked repeatable = false; its regex rejects spaces, quotes, slashes, commas
     * and similar characters.
     */
    @ExcelField(title = "特性", required = true, repeatable = false, defaultValue = "Cf3.5",
            reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 10)
    private String features;

    /** 特性类型 */
    @ExcelField(title = "特性类型", required = true)
    private String featuresTypeStr;
    private Integer featuresType;

    /** 特性名称 */
    @ExcelField(title = "特性名称", required = true, defaultValue = "Cf3.5抗折",
            reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String featuresName;

    /** 特性加价 */
    @ExcelField(title = "特性加价", required = true, defaultValue = "0",
            reg = "^([0-9]|[1-9][0-9]{0,7})(\\.[1-9]|\\.[0-9][1-9])?$")
    private String featuresMarkupStr;
    /**
     * Partner of featuresMarkupStr, whose regex allows up to eight integer digits and at most two
     * decimals ending in a nonzero digit: 12.5 passes, while 12.50 and 01 fail.
     */
    private BigDecimal featuresMarkup;

    /** 信息加价 */
    @ExcelField(title = "信息加价")
    private String informationMarkupStr;
    private Boolean informationMarkup;

    /** 计算方式 */
    @ExcelField(title = "计算方式")
    private String formulaModeStr;
    private Boolean formulaMode;

    /** 状态 */
    @ExcelField(title = "状态")
    private String enabledStr;
    private Boolean enabled;

    /** 备注 */
    @ExcelField(title = "备注", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 150)
    private String remark;
}
