/*
 * Carries the fields a client submits to add or modify a contract, with Bean Validation
 * constraints that reject malformed input. Lombok @Data generates the accessors, but five
 * BigDecimal setters are written by hand so that a null volume, amount, ratio, price or distance
 * is stored as zero. Nested unit-price entries are validated through @Valid cascading.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.commercial.concrete.dto.FileNameUrl;
import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * @Description 添加修改合同信息
 **/
@Data
public class ContractReq implements Serializable {

    /**
     * Fixes the serialization identifier so it does not depend on a computed default.
     */
    private static final long serialVersionUID = 2887061481633486230L;

    @ApiModelProperty(value = "合同表id，新增时不传，修改时传合同ID")
    private Long id;

    @ApiModelProperty(value = "合同日期", required = true)
    @NotNull
    private LocalDate contractDate;

    /**
     * The pattern rejects spaces, newlines, tabs and the characters ` ^ * ; ' \ " | , / < > ? and
     * requires 1 to 30 characters, so both a blank value and a 31-character value fail.
     */
    @ApiModelProperty(value = "合同号", required = true)
    @NotBlank
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{1,30}$", message = "{validation.regular.characters}")
    @Length(max = 30)
    private String contractNumber;

    @ApiModelProperty(value = "客户id", required = true)
    @NotNull
    private Long customerId;

    /**
     * Unlike the contract number, this pattern allows spaces and slashes, and allows up to 50
     * characters.
     */
    @ApiModelProperty(value = "工程名称", required = true)
    @NotBlank
    @Pattern(regexp = "^[^`^*;'\\\\\"|,<>?\n\r\t]{1,50}$", message = "{validation.regular.characters}")
    @Length(max = 50)
    private String projectName;

    @ApiModelProperty(value = "业务员", required = true)
    @NotBlank
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{1,30}$", message = "{validation.regular.characters}")
    @Length(max = 30)
    private String accountExecutive;

    @ApiModelProperty(value = "合同类别code值", required = true)
    private String contractCategoryCode;

    @ApiModelProperty(value = "合同类别name名称", required = true)
    private String contractCategoryName;

    /**
     * Both bounds are inclusive, so 0 and 99999999.99 pass, while 100000000.00 and -0.01 fail. A
     * null would pass these checks, but the setter below already turns it into zero.
     */
    @ApiModelProperty("预计方量 （保留两位小数 零除外）")
    @DecimalMax("99999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal volumeIsExpectedTo;

    @ApiModelProperty("预计金额（保留两位小数 零除外）")
    @DecimalMax("99999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal estimatedAmount;

    /**
     * Capped at 999.99, far below the eight-digit limit used for volumes and amounts.
     */
    @ApiModelProperty("浮动比例（保留两位小数）")
    @DecimalMax("999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal slidingScales;

    @ApiModelProperty(value = "计价方式code值", required = true)
    private String pricingMannerCode;

    @ApiModelProperty(value = "计价方式name名称", required = true)
    private String pricingMannerName;

    @ApiModelProperty("基准价 （保留两位小数 零除外）")
    @DecimalMax("99999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal benchMarkPrice;

    @ApiModelProperty("砂浆价格code值")
    private String priceOfMortarCode;

    @ApiModelProperty("砂浆价格name名称")
    private String priceOfMortarName;

    @ApiModelProperty("运距（保留两位小数零除外）")
    @DecimalMax("999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal haulDistance;

    @ApiModelProperty("工地负责人")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,30}$", message = "{validation.regular.characters}")
    private String siteManager;

    @ApiModelProperty("负责人电话")
    private String principalTelephone;

    @ApiModelProperty("工地联系人")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,30}$", message = "{validation.regular.characters}")
    private String siteContact;

    @ApiModelProperty("联系人电话")
    private String contactTelephone;

    @ApiModelProperty("送货地址")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$", message = "{validation.regular.characters}")
    private String deliveryAddress;

    @ApiModelProperty("小票供应单位")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$", message = "{validation.regular.characters}")
    private String receiptSupplier;

    @ApiModelProperty("小票抬头")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$", message = "{validation.regular.characters}")
    private String smallNotesPayableTo;

    @ApiModelProperty("发货控制 false: 否，true：是")
    private Boolean deliveryControl;

    @ApiModelProperty("合同附件返回List格式")
    private List<FileNameUrl> appendixToTheContracts;

    @ApiModelProperty("最后发货日期")
    private LocalDate finalDeliveryDate;

    @ApiModelProperty("审核时间")
    private LocalDateTime auditTime;

    @ApiModelProperty("审核人")
    private String auditName;

    @ApiModelProperty("所属企业id")
    private Long organizationId;

    /**
     * Uses the same excluded characters as the other free-text fields, but allows up to 150
     * characters.
     */
    @ApiModelProperty("备注")
    @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,150}$", message = "{validation.regular.characters}")
    private String remark;

    @ApiModelProperty("是否已启用 false: 停用；true：启用")
    private Boolean enabled;

    @ApiModelProperty("合同-单价设定")
    @NotNull
    @Valid
    private List<ContractUnitPriceReq> contractUnitPrices;

    /**
     * This list and the next two must be present but may be empty, unlike strengthIds, which needs
     * at least one element.
     */
    @ApiModelProperty("工程明细名称集合")
    @NotNull
    private List<String> engineeringNames;

    @ApiModelProperty("特性ID集合")
    @NotNull
    private List<Long> featureIds;

    @ApiModelProperty("施工单位名称集合")
    @NotNull
    private List<String> roadWorkNames;

    @ApiModelProperty(value = "砼强度ID集合:至少选择一个", required = true)
    @NotEmpty
    private List<Long> strengthIds;

    /**
     * Replaces the Lombok setter. A null becomes new BigDecimal("0.0"), a zero with scale 1 that
     * compareTo treats as equal to BigDecimal.ZERO but equals does not. Any other value, such as
     * 12.50, is stored as given.
     */
    public void setVolumeIsExpectedTo(BigDecimal volumeIsExpectedTo) {
        if (volumeIsExpectedTo == null) {
            this.volumeIsExpectedTo = new BigDecimal("0.0");
            return;
        }
        this.volumeIsExpectedTo = volumeIsExpectedTo;
    }

    /**
     * Applies the same null-to-zero rule, so this setter never leaves estimatedAmount null.
     */
    public void setEstimatedAmount(BigDecimal estimatedAmount) {
        if (estimatedAmount == null) {
            this.estimatedAmount = new BigDecimal("0.0");
            return;
        }
        this.estimatedAmount = estimatedAmount;
    }

    /**
     * Applies the same null-to-zero rule to the floating ratio.
     */
    public void setSlidingScales(BigDecimal slidingScales) {
        if (slidingScales == null) {
            this.slidingScales = new BigDecimal("0.0");
            return;
        }
        this.slidingScales = slidingScales;
    }

    /**
     * Applies the same null-to-zero rule to the base price.
     */
    public void setBenchMarkPrice(BigDecimal benchMarkPrice) {
        if (benchMarkPrice == null) {
            this.benchMarkPrice = new BigDecimal("0.0");
            return;
        }
        this.benchMarkPrice = benchMarkPrice;
    }

    /**
     * Applies the same null-to-zero rule to the haul distance, storing a zero with scale 1.
     */
    public void setHaulDistance(BigDecimal haulDistance) {
        if (haulDistance == null) {
            this.haulDistance = new BigDecimal("0.0");
            return;
        }
        this.haulDistance = haulDistance;
    }
}
