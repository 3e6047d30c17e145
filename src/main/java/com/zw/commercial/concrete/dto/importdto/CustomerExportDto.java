/*
 * Maps one customer to a spreadsheet row: each field annotated with ExcelField becomes a column
 * keyed by its title, carrying required, repeatable, default, pattern and length settings.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, including the
 * unannotated one.
 */
@Data
public class CustomerExportDto {
    /**
     * Only this column and the name column set repeatable to false.
     */
    @ExcelField(title = "客户代码", required = true, repeatable = false, defaultValue = "C0001", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]$", maxLen = 30)
    private String customerCode;

    @ExcelField(title = "客户名称", required = true, repeatable = false, defaultValue = "XX客户", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]$", maxLen = 50)
    private String name;

    @ExcelField(title = "客户简称", required = true, defaultValue = "XX", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]$", maxLen = 10)
    private String simpleName;

    @ExcelField(title="所属企业",required = true)
    private String organizationName;

    @ExcelField(title="客户类型",required = true)
    private String customerTypeStr;


    @ExcelField(title = "业务员", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]$", maxLen = 30)
    private String salesman;

    /**
     * This field has no ExcelField annotation, so only the text form in lineOfCreditStr gets a
     * column title.
     */
    private Double lineOfCredit;
    @ExcelField(title = "信用额度")
    private String lineOfCreditStr;

    @ExcelField(title = "客户管控")
    private String customerControlsStr;

    @ExcelField(title = "省份")
    private String provinceName;
    @ExcelField(title = "地市")
    private String cityName;
    @ExcelField(title = "区县")
    private String countyName;
    @ExcelField(title = "发票地址", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]$", maxLen = 50)
    private String invoiceAddress;
    @ExcelField(title = "营业地址", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]$", maxLen = 50)
    private String businessAddress;
    @ExcelField(title = "备注", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]$", maxLen = 150)
    private String remark;
    /**
     * Like the region columns, state sets no pattern or length limit.
     */
    @ExcelField(title = "状态")
    private String state;

}
