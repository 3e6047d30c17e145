/*
 * Holds one imported contract row as raw text together with the reason that row failed. Every
 * field is a String, including dates, distances, prices, ratios and amounts, so cell text that
 * cannot be parsed is still kept. Each @ExcelField title names the spreadsheet column for its
 * field. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.Data;

@Data
public class ContractImportErrorDto {

    @ExcelField(title="合同号")
    private String contractNumber;

    @ExcelField(title="合同日期")
    private String contractDateStr;

    @ExcelField(title="合同类别")
    private String contractCategoryName;

    @ExcelField(title="所属企业")
    private String organizationName;

    @ExcelField(title="客户")
    private String customerName;

    @ExcelField(title="工程名称")
    private String projectName;

    @ExcelField(title="计价方式")
    private String pricingMannerName;

    @ExcelField(title="业务员")
    private String accountExecutive;

    /**
     * One cell can hold several strengths separated by commas, as the column title says. Features,
     * construction units and project details below follow the same rule.
     */
    @ExcelField(title="强度(多个以逗号隔开)")
    private String strengthNames;

    @ExcelField(title="砂浆价格类别")
    private String priceOfMortarName;
    @ExcelField(title="特性(多个以逗号隔开)")
    private String featureNames;
    @ExcelField(title="施工单位(多个以逗号隔开)")
    private String roadWorkNames;
    @ExcelField(title="工程明细(多个以逗号隔开)")
    private String engineeringNames;
    @ExcelField(title="工地负责人")
    private String siteManager;
    @ExcelField(title="工地联系人")
    private String siteContact;
    @ExcelField(title="小票抬头")
    private String smallNotesPayableTo;
    @ExcelField(title="负责人电话")
    private String principalTelephone;
    @ExcelField(title="联系人电话")
    private String contactTelephone;
    @ExcelField(title="送货地址")
    private String deliveryAddress;
    @ExcelField(title="运距")
    private String haulDistanceStr;
    @ExcelField(title="基准价")
    private String benchMarkPriceStr;
    @ExcelField(title="浮动比例")
    private String slidingScalesStr;
    @ExcelField(title="小票供应单位")
    private String receiptSupplier;
    @ExcelField(title="发货控制")
    private String deliveryControlStr;
    @ExcelField(title="最后发货日期")
    private String finalDeliveryDateStr;
    @ExcelField(title="预计方量")
    private String volumeIsExpectedToStr;
    @ExcelField(title="预计金额")
    private String estimatedAmountStr;
    @ExcelField(title="备注")
    private String remark;
    /**
     * Unlike every other field, error carries no contract data; it holds the failure reason for
     * the row.
     */
    @ExcelField(title="失败原因")
    private String error;
}
