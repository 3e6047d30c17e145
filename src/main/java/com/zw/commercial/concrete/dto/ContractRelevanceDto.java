/*
 * Carries one contract record together with its linked strength, construction-unit,
 * engineering-detail, feature and unit-price rows as a single object. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString, so the class itself holds only fields and their
 * Swagger descriptions. Quantities such as volume, amount, scale, price and distance are held as
 * strings, with their descriptions asking for two decimal places. The attachment appears twice:
 * once as one string and once as a list of name and URL pairs for returned data.
 */
package com.zw.commercial.concrete.dto;

import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryVagueDto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * The generated equals and hashCode cover every field, including the nested lists, so two
 * instances compare equal only when all their associated rows also match.
 */
@Data
public class ContractRelevanceDto {
    @ApiModelProperty(value = "合同表id")
    private Long id;

    /**
     * A plain Integer code, 1 to 4 per the description; nothing in this class enforces that range
     * or applies the described default, so it stays null until set.
     */
    @ApiModelProperty(value = "合同状态 1：待审核，2：进行中，3：暂停，4：已完成 （默认待审核状态）")
    private Integer contractStates;

    @ApiModelProperty(value = "结案 false: 否，true：是")
    private Boolean settleALawsuit;

    @ApiModelProperty(value = "合同日期")
    private LocalDate contractDate;

    @ApiModelProperty(value = "完成时间")
    private LocalDateTime endTime;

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
     * This is a String rather than a number, so formatting to two decimals (zero excepted) has to
     * happen wherever the value is produced. The same holds for the amount, scale, price and
     * distance strings below.
     */
    @ApiModelProperty(value = "预计方量 （保留两位小数 零除外）")
    private String volumeIsExpectedTo;

    @ApiModelProperty(value = "预计金额（保留两位小数 零除外）")
    private String estimatedAmount;

    @ApiModelProperty(value = "浮动比例（保留两位小数）")
    private String slidingScales;

    @ApiModelProperty(value = "计价方式code值")
    private String pricingMannerCode;

    @ApiModelProperty(value = "计价方式name名称")
    private String pricingMannerName;

    @ApiModelProperty(value = "基准价 （保留两位小数 零除外）")
    private String benchMarkPrice;

    @ApiModelProperty(value = "砂浆价格code值")
    private String priceOfMortarCode;

    @ApiModelProperty(value = "砂浆价格name名称")
    private String priceOfMortarName;

    @ApiModelProperty(value = "运距（保留两位小数零除外）")
    private String haulDistance;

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

    @ApiModelProperty(value = "合同附件")
    private String appendixToTheContract;
    /**
     * Holds the same attachments as appendixToTheContract in the list shape described for returned
     * data; nothing here keeps the two fields in step.
     */
    @ApiModelProperty(value = "合同附件返回List格式")
    private List<FileNameUrl> appendixToTheContracts;

    @ApiModelProperty(value = "最后发货日期")
    private LocalDate finalDeliveryDate;

    @ApiModelProperty(value = "审核时间")
    private LocalDateTime auditTime;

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

    /**
     * This is separate from enabled: enabled marks whether the record is switched on, while flag
     * marks whether it is valid at all.
     */
    @ApiModelProperty(value = "是否有效 false: 无效；true：有效")
    private Boolean flag;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDataTime;
    @ApiModelProperty(value = "创建人")
    private String createDataUsername;

    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateDataTime;
    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;

    /**
     * This list and the other association lists below stay null unless a caller fills them, so
     * code reading them must handle null as well as empty.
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
}
