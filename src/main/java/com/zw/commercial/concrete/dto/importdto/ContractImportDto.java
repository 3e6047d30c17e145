/*
 * Holds one row of the contract import spreadsheet. Each field tagged with ExcelField takes raw
 * cell text, checked against its required flag, pattern and maximum length, while the template
 * shows its defaultValue as the sample entry. Each untagged field next to it is the typed or
 * resolved form of that text: a date, a code, an id, a set of names or a BigDecimal. Lombok's Data
 * supplies the accessors, and ImportData is the base type shared with other import rows.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.dto.ImportData;
import com.zw.common.util.excel.ExcelField;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Set;

/**
 * 合同import模版dto
 */
@Data
public class ContractImportDto extends ImportData {
    /**
     * 合同ID
     */
    private Long id;
    /**
     * 合同号
     */
    @ExcelField(title = "合同号", required = true, defaultValue = "OR2003181818AB01", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String contractNumber;
    /**
     * 合同日期
     */
    @ExcelField(title = "合同日期", required = true, defaultValue = "2020-01-01")
    private String contractDateStr;
    /**
     * Parsed form of contractDateStr; the sample 2020-01-01 is in the ISO form that LocalDate
     * parses by default.
     */
    private LocalDate contractDate;
    /**
     * 合同类别
     */
    @ExcelField(title = "合同类别", required = true, defaultValue = "交易合同")
    private String contractCategoryName;
    /**
     * Code for the category name given in the cell. No column maps to it.
     */
    private String contractCategoryCode;
    /**
     * 所属企业
     */
    @ExcelField(title="所属企业", required = true, defaultValue = "XX公司")
    private String organizationName;
    /**
     * Id for the enterprise named in organizationName, so the row can link to it.
     */
    private Long organizationId;
    /**
     * 客户名称
     */
    @ExcelField(title = "客户", required = true, defaultValue = "XX客户", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String customerName;
    /**
     * Id for the customer named in customerName.
     */
    private Long customerId;
    /**
     * 工程名称
     */
    @ExcelField(title = "工程名称", required = true, defaultValue = "XX工程", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String projectName;
    /**
     * 计价模式
     */
    @ExcelField(title = "计价方式", required = true, defaultValue = "计价方式")
    private String pricingMannerName;
    /**
     * Code for the pricing mode name.
     */
    private String pricingMannerCode;
    /**
     * 业务员
     */
    @ExcelField(title="业务员", required = true, defaultValue="张三", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String accountExecutive;
    /**
     * 强度Names
     */
    @ExcelField(title="强度(多个以逗号隔开)", required = true, defaultValue = "C30,C40")
    private String strengthNames;
    /**
     * Names from the comma-separated strength cell, such as C30 and C40 from the sample. Being a
     * Set, it holds no duplicate names.
     */
    private Set<String> strengthNameSet;
    /**
     * 砂浆价格类别
     */
    @ExcelField(title="砂浆价格类别", defaultValue="砂浆同混凝土价格")
    private String priceOfMortarName;
    /**
     * Code for the mortar price category. That column is optional, unlike strength.
     */
    private String priceOfMortarCode;
    /**
     * 特性名称
     */
    @ExcelField(title="特性(多个以逗号隔开)")
    private String featureNames;
    /**
     * Feature names from the optional comma-separated feature cell.
     */
    private Set<String> featureNameSet;
    /**
     * 施工单位
     */
    @ExcelField(title="施工单位(多个以逗号隔开)")
    private String roadWorkNames;
    /**
     * Construction unit names from their comma-separated cell.
     */
    private Set<String> roadWorkNameSet;
    /**
     * 工程明细名称
     */
    @ExcelField(title="工程明细(多个以逗号隔开)")
    private String engineeringNames;
    /**
     * Project detail names from their comma-separated cell.
     */
    private Set<String> engineeringNameSet;
    /**
     * 工地负责人
     */
    @ExcelField(title="工地负责人", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String siteManager;
    /**
     * 工地联系人
     */
    @ExcelField(title="工地联系人", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 30)
    private String siteContact;
    /**
     * 小票抬头
     */
    @ExcelField(title="小票抬头", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String smallNotesPayableTo;
    /**
     * 负责人电话
     */
    @ExcelField(title="负责人电话", reg="^[0-9-]+$", maxLen = 20)
    private String principalTelephone;
    /**
     * 联系人电话
     */
    @ExcelField(title="联系人电话", reg="^[0-9-]+$", maxLen = 20)
    private String contactTelephone;
    /**
     * 送货地址
     */
    @ExcelField(title="送货地址", reg="^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String deliveryAddress;
    /**
     * 运距
     */
    @ExcelField(title="运距", reg = "^([0-9]|[1-9][0-9]{0,2})(\\.[1-9]|\\.[0-9][1-9])?$")
    private String haulDistanceStr;
    /**
     * Numeric haul distance. The pattern allows 0 to 999 with at most two decimals, and the last
     * decimal digit must not be 0. For example, 12.5 and 12.05 pass, while 12.50, 012 and 1000
     * fail.
     */
    private BigDecimal haulDistance;
    /**
     * 基准价
     */
    @ExcelField(title="基准价", reg = "^([0-9]|[1-9][0-9]{0,7})(\\.[1-9]|\\.[0-9][1-9])?$")
    private String benchMarkPriceStr;
    /**
     * Benchmark price. Its pattern permits up to eight integer digits, so the value can reach
     * 99999999.99.
     */
    private BigDecimal benchMarkPrice;
    /**
     * 浮动比例
     */
    @ExcelField(title = "浮动比例", reg = "^([0-9]|[1-9][0-9]{0,2})(\\.[1-9]|\\.[0-9][1-9])?$")
    private String slidingScalesStr;
    /**
     * Sliding scale ratio, held to the same 0 to 999.99 range as haul distance.
     */
    private BigDecimal slidingScales;
    /**
     * 小票供应单位
     */
    @ExcelField(title="小票供应单位", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 50)
    private String receiptSupplier;
    /**
     * 是否发货控制
     */
    @ExcelField(title = "发货控制")
    private String deliveryControlStr;
    /**
     * Boxed Boolean from the delivery control text, so it can be null, which a primitive boolean
     * cannot.
     */
    private Boolean deliveryControl;
    /**
     * 最后发货日期
     */
    @ExcelField(title = "最后发货日期")
    private String finalDeliveryDateStr;
    /**
     * Parsed last delivery date. The cell has no pattern, so only parsing checks its form.
     */
    private LocalDate finalDeliveryDate;
    /**
     * 预计方量
     */
    @ExcelField(title = "预计方量", reg = "^([0-9]|[1-9][0-9]{0,7})(\\.[1-9]|\\.[0-9][1-9])?$")
    private String volumeIsExpectedToStr;
    /**
     * Expected volume, with the same eight-digit limit as the benchmark price.
     */
    private BigDecimal volumeIsExpectedTo;
    /**
     * 预计金额
     */
    @ExcelField(title = "预计金额", reg = "^([0-9]|[1-9][0-9]{0,7})(\\.[1-9]|\\.[0-9][1-9])?$")
    private String estimatedAmountStr;
    /**
     * Expected amount, with the same eight-digit limit as the benchmark price.
     */
    private BigDecimal estimatedAmount;
    /**
     * 备注
     */
    @ExcelField(title = "备注", reg = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]+$", maxLen = 150)
    private String remark;
}
