/*
 * Carries the full detail of one contract as returned by a contract detail query: header fields,
 * pricing figures, site contacts, audit data and lists of associated strength, construction unit,
 * engineering, feature and unit price records. Lombok generates getters, setters, equals, hashCode
 * and toString from the fields. The no-argument constructor lets the object be created empty and
 * filled field by field. Swagger annotations supply the API documentation text for each field.
 */
package com.zw.commercial.concrete.dto;

import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryVagueDto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/**
 * The generated equals covers every field, including the nested lists, so two instances compare
 * equal only when all their related records are equal too.
 */
@Data
@NoArgsConstructor
public class ContractDetailDto {

    /**=========================合同 详情 查询 返回 开始========================*/

    @ApiModelProperty(value = "合同表id")
    private Long id;

    /**
     * Status is an Integer code rather than an enum, with 1 pending review, 2 in progress, 3
     * paused and 4 completed. Nothing in this class applies the pending-review default, so an
     * unset status stays null.
     */
    @ApiModelProperty(value = "合同状态 1：待审核，2：进行中，3：暂停，4：已完成 （默认待审核状态）")
    private Integer contractStates;

    @ApiModelProperty(value = "结案 false: 否，true：是")
    private Boolean settleALawsuit;

    @ApiModelProperty(value = "合同日期")
    private LocalDate contractDate;

    @ApiModelProperty(value = "合同号")
    private String contractNumber;

    @ApiModelProperty(value = "客户id")
    private Long customerId;

    @ApiModelProperty(value = "客户名称")
    private String customerName;

    @ApiModelProperty(value = "工程名称")
    private String projectName;

    @ApiModelProperty(value = "业务员")
    private String accountExecutive;

    @ApiModelProperty(value = "合同类别code值")
    private String contractCategoryCode;

    @ApiModelProperty(value = "合同类别name名称")
    private String contractCategoryName;

    /**
     * Quantities and amounts use BigDecimal so decimal values keep exact digits. The two-decimal
     * format in the descriptions is not enforced by this class.
     */
    @ApiModelProperty(value = "预计方量 （保留两位小数 零除外）")
    private BigDecimal volumeIsExpectedTo;

    @ApiModelProperty(value = "预计金额（保留两位小数 零除外）")
    private BigDecimal estimatedAmount;

    @ApiModelProperty(value = "浮动比例（保留两位小数）")
    private BigDecimal slidingScales;

    @ApiModelProperty(value = "计价方式code值")
    private String pricingMannerCode;

    @ApiModelProperty(value = "计价方式name名称")
    private String pricingMannerName;

    @ApiModelProperty(value = "基准价 （保留两位小数 零除外）")
    private BigDecimal benchMarkPrice;

    @ApiModelProperty(value = "砂浆价格code值")
    private String priceOfMortarCode;

    @ApiModelProperty(value = "砂浆价格name名称")
    private String priceOfMortarName;

    @ApiModelProperty(value = "运距（保留两位小数零除外）")
    private BigDecimal haulDistance;

    @ApiModelProperty(value = "工地负责人")
    private String siteManager;

    @ApiModelProperty(value = "负责人电话")
    private String principalTelephone;

    @ApiModelProperty(value = "工地联系人")
    private String siteContact;

    @ApiModelProperty(value = "联系人电话")
    private String contactTelephone;

    @ApiModelProperty(value = "送货地址")
    private String deliveryAddress;

    @ApiModelProperty(value = "小票供应单位")
    private String receiptSupplier;

    @ApiModelProperty(value = "小票抬头")
    private String smallNotesPayableTo;

    @ApiModelProperty(value = "发货控制 false: 否，true：是")
    private Boolean deliveryControl;

    /**
     * The attachment is held in two forms, a single String and, below it, a list of name and URL
     * entries. This class does not link them, so setting one leaves the other unchanged.
     */
    @ApiModelProperty(value = "合同附件")
    private String appendixToTheContract;

    @ApiModelProperty(value = "合同附件返回List格式")
    private List<FileNameUrl> appendixToTheContracts;

    @ApiModelProperty(value = "最后发货日期")
    private LocalDate finalDeliveryDate;

    /**
     * Audit and audit-trail times are plain Strings, unlike the LocalDate contract and delivery
     * dates, so their format is whatever the code filling the DTO writes.
     */
    @ApiModelProperty(value = "审核时间")
    private String auditTime;

    @ApiModelProperty(value = "审核人")
    private String auditName;

    @ApiModelProperty(value = "所属企业id")
    private Long organizationId;

    @ApiModelProperty(value = "所属企业名称")
    private String organizationName;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "是否已启用 false: 停用；true：启用")
    private Boolean enabled;

    @ApiModelProperty(value = "是否有效 false: 无效；true：有效")
    private Boolean flag;

    @ApiModelProperty(value = "创建时间")
    private String createDataTime;

    @ApiModelProperty(value = "创建人")
    private String createDataUsername;

    @ApiModelProperty(value = "修改时间")
    private String updateDataTime;

    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;

    /**
     * The association lists have no initializer, so each is null until it is set.
     */
    @ApiModelProperty(value = "合同与强度关联")
    private List<ContractStrengthDto> contractStrengthDtoList;

    @ApiModelProperty(value = "合同与施工单位关联")
    private List<ContractRoadWorkDto> contractRoadWorkDtoList;

    @ApiModelProperty(value = "合同与工程明细关联")
    private List<ContractEngineeringDto> contractEngineeringDtoList;

    @ApiModelProperty(value = "合同与特性关联")
    private List<FeaturesDictionaryVagueDto> contractFeaturesDtoList;

    @ApiModelProperty(value = "合同与单价设定关联")
    private List<ContractUnitPriceDto> contractUnitPriceDtoList;

    /**=========================合同 详情 查询 返回 结束========================*/

}
