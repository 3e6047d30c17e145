/*
 * Holds one customer row of a spreadsheet import, built on ImportData. Fields marked with
 * ExcelField are bound to the column of the same title, while the paired unmarked fields, such as
 * customerType, lineOfCredit, customerControls, organizationId and the province, city and county
 * codes, carry no column mapping here and keep typed or coded forms of the imported text.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.dto.ImportData;
import com.zw.common.util.excel.ExcelField;
import lombok.Data;

/**
 * Most text columns share one pattern that rejects space, tab, line breaks and the characters
 * backtick, caret, asterisk, semicolon, both quotes, backslash, pipe, comma, slash, angle brackets
 * and question mark. The credit limit pattern allows an integer of up to eight digits with no
 * leading zero, plus at most two decimals whose last digit is nonzero: "12.5" and "99999999"
 * match, but "012", "12.0" and "12.50" do not.
 */
@Data
public class CustomerImportDto extends ImportData {

    /**
     * 客户代码
     */
    @ExcelField(title = "客户代码", required = true, repeatable = false, defaultValue = "C0001", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String customerCode;

    /**
     * 客户名称
     */
    @ExcelField(title = "客户名称", required = true, repeatable = false, defaultValue = "XX客户", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String name;

    /**
     * 客户简称
     */
    @ExcelField(title = "客户简称", required = true, defaultValue = "XX", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 10)
    private String simpleName;

    /**
     * 机构Id
     */
    private Long organizationId;

    /**
     * 机构名称
     */
    @ExcelField(title = "所属企业", required = true)
    private String organizationName;

    /**
     * 客户类型
     */
    private Integer customerType;

    /**
     * 客户类型
     */
    @ExcelField(title = "客户类型", required = true)
    private String customerTypeStr;

    /**
     * 业务员
     */
    @ExcelField(title = "业务员", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String salesman;

    /**
     * 信用额度
     */
    private Double lineOfCredit;

    /**
     * 信用额度
     */
    @ExcelField(title = "信用额度", reg = "^([0-9]|[1-9][0-9]{0,7})(\\.[1-9]|\\.[0-9][1-9])?$")
    private String lineOfCreditStr;

    /**
     * 是否管控
     */
    private Boolean customerControls;

    /**
     * 是否管控
     */
    @ExcelField(title = "客户管控")
    private String customerControlsStr;

    /**
     * 省份名称
     */
    @ExcelField(title = "省份")
    private String provinceName;

    /**
     * 省份代码
     */
    private String provinceCode;

    /**
     * 地市名称
     */
    @ExcelField(title = "地市")
    private String cityName;

    /**
     * 地市代码
     */
    private String cityCode;

    /**
     * 区县名称
     */
    @ExcelField(title = "区县")
    private String countyName;

    /**
     * 区县代码
     */
    private String countyCode;

    /**
     * 发票地址
     */
    @ExcelField(title = "发票地址", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String invoiceAddress;

    /**
     * 营业地址
     */
    @ExcelField(title = "营业地址", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String businessAddress;

    /**
     * 备注
     */
    @ExcelField(title = "备注", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 150)
    private String remark;

}
