/*
 * Carries the fields a third-party caller sends to update a concrete supply contract, and declares
 * Bean Validation rules for them. Lombok's @Data produces the getters, setters, equals, hashCode
 * and toString, and the two constructors allow an empty instance or one built with every field.
 * @Valid cascades validation into each strength and feature element. Free-text fields share one
 * forbidden-character pattern family that differs only in whether a space or slash is allowed and
 * in its length bounds.
 */
package com.zw.third.dto.req;

import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "三方接入合同更新入参实体")
public class ThirdContractUpdateReq implements Serializable {

    /**
     * Fixed serial id, so serialized instances stay compatible while the field layout keeps
     * matching.
     */
    private static final long serialVersionUID = -3571916330592577403L;

    @ApiModelProperty(value = "合同日期", required = true)
    @NotNull
    private LocalDate contractDate;

    @ApiModelProperty(value = "审核状态", required = true)
    @NotNull
    private Integer state;

    /**
     * Pattern blocks space, backtick, caret, asterisk, semicolon, quotes, backslash, pipe, comma,
     * slash, angle brackets, question mark, CR, LF and tab, and needs 1 to 30 other characters;
     * for example "HT-2024 01" fails because of the space.
     */
    @ApiModelProperty(value = "合同号", required = true)
    @NotBlank
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{1,30}$",
            message = "{validation.regular.characters}")
    private String contractNumber;

    /**
     * Unlike the contract-number pattern, a space or slash is allowed here, and up to 50
     * characters.
     */
    @ApiModelProperty(value = "客户名称", required = true)
    @NotBlank
    @Pattern(regexp = "^[^`^*;'\\\\\"|,<>?\n\r\t]{1,50}$",
            message = "{validation.regular.characters}")
    private String customerName;

    /**
     * No constraint is declared on this id or on the other id fields, so null passes validation.
     */
    private Long customerId;

    @ApiModelProperty(value = "企业名称", required = true)
    @NotBlank
    private String organizationName;

    private Long organizationId;

    @ApiModelProperty(value = "工程名称", required = true)
    @NotBlank
    @Pattern(regexp = "^[^`^*;'\\\\\"|,<>?\n\r\t]{1,50}$",
            message = "{validation.regular.characters}")
    private String projectName;

    @ApiModelProperty(value = "业务员", required = true)
    @NotBlank
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{1,30}$",
            message = "{validation.regular.characters}")
    private String accountExecutive;

    /**
     * Only non-null is checked here; no range is declared, so any integer passes this class's
     * rules.
     */
    @ApiModelProperty(value = "合同类别，0：交易合同，1：临时合同，2：现金合同，错误或空是默认为“0”", required = true)
    @NotNull
    private Integer contractCategory;

    @ApiModelProperty(value = "计价方式，0：合同价，1：信息价，2：标准价，错误或空是默认为“0”", required = true)
    @NotNull
    private Integer pricingManner;

    @ApiModelProperty(value = "砼强度数据", required = true)
    @NotEmpty
    @Valid
    private List<ThirdStrengthAddReq> concreteStrengthData;

    private List<Long> strengthIds;

    /**
     * The list must not be null but may be empty, unlike the strength data.
     */
    @ApiModelProperty("特性数据")
    @NotNull
    @Valid
    private List<ThirdFeaturesAddReq> featuresData;

    private List<Long> featureIds;

    @ApiModelProperty("发货控制 0：否，1：是,错误或为空时默认为“0”")
    private Integer deliveryControl;

    @ApiModelProperty("结案,0：否，1：是,错误或为空时默认为“0”")
    private Integer settleLawsuit;

    @ApiModelProperty("砂浆价格类别，0：砂浆同混凝土价格，1：砂浆为混凝土半价，2：砂浆为混凝土价75%，" +
            "3：砂浆不同价格(强度相关)，4：砂浆不同价格(强度无关)，错误或为空时默认为“0”")
    private Integer priceOfMortar;

    /**
     * DecimalMin("0") is inclusive, so 0 passes; 99999999.99 passes, while 100000000.00 fails
     * DecimalMax. The custom Scale(2) constraint is applied as well.
     */
    @ApiModelProperty("预计方量 （保留两位小数 零除外）")
    @DecimalMax("99999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal volumeIsExpected;

    @ApiModelProperty("预计金额（保留两位小数 零除外）")
    @DecimalMax("99999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal estimatedAmount;

    /**
     * The upper bound is 999.99, so a ratio of 1000 is rejected.
     */
    @ApiModelProperty("浮动比例（保留两位小数）")
    @DecimalMax("999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal slidingScales;

    @ApiModelProperty("基准价 （保留两位小数 零除外）")
    @DecimalMax("99999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal benchMarkPrice;

    @ApiModelProperty("运距（保留两位小数零除外）")
    @DecimalMax("999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal haulDistance;

    @ApiModelProperty("最后发货日期")
    private LocalDate finalDeliveryDate;

    @ApiModelProperty("工地负责人")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,30}$",
            message = "{validation.regular.characters}")
    private String siteManager;

    /**
     * The phone fields declare no format or length constraint.
     */
    @ApiModelProperty("负责人电话")
    private String principalTelephone;

    @ApiModelProperty("工地联系人")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,30}$",
            message = "{validation.regular.characters}")
    private String siteContact;

    @ApiModelProperty("联系人电话")
    private String contactTelephone;

    @ApiModelProperty("送货地址")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$",
            message = "{validation.regular.characters}")
    private String deliveryAddress;

    @ApiModelProperty("小票供应单位")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$",
            message = "{validation.regular.characters}")
    private String receiptSupplier;

    @ApiModelProperty("小票抬头")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$",
            message = "{validation.regular.characters}")
    private String smallNotesPayableTo;

    /**
     * This field allows up to 150 characters, the longest bound in the class, under the same
     * forbidden-character set.
     */
    @ApiModelProperty("备注")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,150}$",
            message = "{validation.regular.characters}")
    private String remark;
}
