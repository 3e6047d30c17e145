/*
 * Holds one contract as a flat row of display values for a spreadsheet, with each field tagged by
 * an ExcelField title that labels its column. Lookups such as category, organization, customer,
 * pricing manner and mortar price category appear as names, and multi-valued parts (strengths,
 * features, construction units, engineering details) as single comma-separated strings, as their
 * titles state. Numeric and status values such as haul distance, benchmark price, sliding scale,
 * volume, amount, delivery control, contract state and settlement are held as preformatted
 * strings, while the contract date and final delivery date stay LocalDate values, so whatever
 * fills this object does the formatting.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;

import java.time.LocalDate;

/**
 * Lombok's Data generates getters, setters, equals, hashCode and toString over every field, plus a
 * no-argument constructor because no field is final; no field has a default, so any column left
 * unset stays null.
 */
@Data
public class ContractExportDto {
    /**
     * 合同编号
     */
    @ExcelField(title = "合同号")
    private String contractNumber;

    /**
     * 合同签订日期
     */
    @ExcelField(title = "合同日期")
    private LocalDate contractDate;

    /**
     * 合同种类
     */
    @ExcelField(title = "合同类别")
    private String contractCategoryName;

    /**
     * 所属企业
     */
    @ExcelField(title = "所属企业")
    private String organizationName;

    /**
     * 客户
     */
    @ExcelField(title = "客户")
    private String customerName;

    /**
     * 工程名称
     */
    @ExcelField(title = "工程名称")
    private String projectName;

    /**
     * 定价方式
     */
    @ExcelField(title = "计价方式")
    private String pricingMannerName;

    /**
     * 客户经理
     */
    @ExcelField(title = "业务员")
    private String accountExecutive;

    /**
     * 强度名称
     */
    @ExcelField(title = "强度(多个以逗号隔开)")
    private String strengthNames;

    /**
     * 砂浆价格类别
     */
    @ExcelField(title = "砂浆价格类别")
    private String priceOfMortarName;

    /**
     * 特性
     */
    @ExcelField(title = "特性(多个以逗号隔开)")
    private String featureNames;

    /**
     * 施工单位
     */
    @ExcelField(title = "施工单位(多个以逗号隔开)")
    private String roadWorkNames;

    /**
     * 工程明细
     */
    @ExcelField(title = "工程明细(多个以逗号隔开)")
    private String engineeringNames;

    /**
     * 工地负责人
     */
    @ExcelField(title = "工地负责人")
    private String siteManager;

    /**
     * 工地联系人
     */
    @ExcelField(title = "工地联系人")
    private String siteContact;

    /**
     * 小票抬头
     */
    @ExcelField(title = "小票抬头")
    private String smallNotesPayableTo;

    /**
     * 负责人电话
     */
    @ExcelField(title = "负责人电话")
    private String principalTelephone;

    /**
     * 联系人电话
     */
    @ExcelField(title = "联系人电话")
    private String contactTelephone;

    /**
     * 送货地址
     */
    @ExcelField(title = "送货地址")
    private String deliveryAddress;

    /**
     * 运距
     */
    @ExcelField(title = "运距")
    private String haulDistanceStr;

    /**
     * 基准价
     */
    @ExcelField(title = "基准价")
    private String benchMarkPriceStr;

    /**
     * 浮动比例
     */
    @ExcelField(title = "浮动比例")
    private String slidingScalesStr;

    /**
     * 小票供应单位
     */
    @ExcelField(title = "小票供应单位")
    private String receiptSupplier;

    /**
     * 发货控制
     */
    @ExcelField(title = "发货控制")
    private String deliveryControlStr;

    /**
     * 最后发货日期
     */
    @ExcelField(title = "最后发货日期")
    private LocalDate finalDeliveryDate;

    /**
     * 预计方量
     */
    @ExcelField(title = "预计方量")
    private String volumeIsExpectedToStr;

    /**
     * 预计金额
     */
    @ExcelField(title = "预计金额")
    private String estimatedAmountStr;

    /**
     * 备注
     */
    @ExcelField(title = "备注")
    private String remark;

    /**
     * 合同状态
     */
    @ExcelField(title = "合同状态")
    private String contractStatesStr;

    /**
     * 是否结案
     */
    @ExcelField(title = "结案")
    private String settleALawsuitStr;
}
