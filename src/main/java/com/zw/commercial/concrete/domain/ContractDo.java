/*
 * A mutable record of one concrete sales contract, holding its status, customer and project,
 * expected volume and amount, pricing terms, site contacts, delivery details, audit data and
 * create/update stamps. It has no logic of its own.
 */
package com.zw.commercial.concrete.domain;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so equality
 * compares all fields, not just id.
 */
@Data
public class ContractDo {

    /**
     * A Long wrapper, so it can be null before a value is assigned.
     */
    private Long id;

    /**
     * 合同状态
     */
    private Integer contractStates;

    /**
     * 诉讼中
     * 是	否
     */
    private Boolean settleALawsuit;

    /**
     * 合同日期
     */
    private LocalDate contractDate;

    /**
     * 合同结束时间
     */
    private LocalDateTime endTime;

    /**
     * 合同单号
     */
    private String contractNumber;

    /**
     * 客户编号
     */
    private Long customerId;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 客户经理
     */
    private String accountExecutive;

    /**
     * 合同细分类
     */
    private String contractCategoryCode;
    /**
     * Holds the name alongside the category code above; nothing here keeps the two in step.
     */
    private String contractCategoryName;

    /**
     * 预计方量
     */
    private BigDecimal volumeIsExpectedTo;

    /**
     * 预计金额
     */
    private BigDecimal estimatedAmount;

    /**
     * 滑点比例
     */
    private BigDecimal slidingScales;

    /**
     * 定价方式
     */
    private String pricingMannerCode;
    /**
     * Paired with pricingMannerCode; the two are set independently.
     */
    private String pricingMannerName;

    /**
     * 基准价
     */
    private BigDecimal benchMarkPrice;

    /**
     * 砂浆定价
     */
    private String priceOfMortarCode;
    /**
     * Paired with priceOfMortarCode; the two are set independently.
     */
    private String priceOfMortarName;

    /**
     * 拉距
     */
    private BigDecimal haulDistance;

    /**
     * 工地负责人
     */
    private String siteManager;

    /**
     * 负责人电话
     */
    private String principalTelephone;

    /**
     * 工地联系人
     */
    private String siteContact;

    /**
     * 联系人电话
     */
    private String contactTelephone;

    /**
     * 送货地址
     */
    private String deliveryAddress;

    /**
     * 收料厂家
     */
    private String receiptSupplier;

    /**
     * 小票给到
     */
    private String smallNotesPayableTo;

    /**
     * 发货控制
     */
    private Boolean deliveryControl;

    /**
     * 合同附录
     */
    private String appendixToTheContract;

    /**
     * 审核时间
     */
    private LocalDateTime auditTime;

    /**
     * 审核人
     */
    private String auditName;

    /**
     * 公司
     */
    private Long organizationId;

    /**
     * 备注
     */
    private String remark;

    /**
     * Boolean wrappers, so null is a third state beside true and false.
     */
    private Boolean enabled;
    private Boolean flag;

    /**
     * 新增数据时间
     */
    private LocalDateTime createDataTime;

    /**
     * 新增用户
     */
    private String createDataUsername;

    /**
     * 修改数据时间
     */
    private LocalDateTime updateDataTime;

    /**
     * 修改用户
     */
    private String updateDataUsername;

    /**
     * A date with no time part, unlike endTime, which also carries a time of day.
     */
    private LocalDate finalDeliveryDate;
}
