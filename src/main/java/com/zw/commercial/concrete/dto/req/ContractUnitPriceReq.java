/*
 * Carries one unit-price entry for a contract: a category code in priceType, an optional concrete
 * strength id and name, an optional feature id and name, and the price itself. Only priceType and
 * unitPrice carry @NotNull, so bean validation rejects a request that lacks either, while the
 * strength and feature pairs may be null. assemble fills all six values in one call. equals and
 * hashCode compare and mix the same six fields, so instances work as value objects in sets and
 * maps.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

/**
 * 合同单价 Req
 *
 */
public class ContractUnitPriceReq implements Serializable {


    /**
     * Fixed serialization version; if it changes, instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6407349044428358480L;

    /**
     * 类别  1：混凝土 2：泵送 3：砂浆 4：特性加价
     */
    @ApiModelProperty(value = "类别  1：混凝土 2：泵送 3：砂浆 4：特性加价", required = true)
    @NotNull
    private Integer priceType;

    /**
     * The strength pair and the feature pair are independent, and no annotation ties either pair
     * to priceType, so any mix of filled and null pairs passes validation.
     */
    @ApiModelProperty(value = "砼强度id")
    private Long strengthId;

    @ApiModelProperty(value = "砼强度名称")
    private String strengthName;

    /**
     * 特性ID
     */
    @ApiModelProperty(value = "特性ID")
    private Long featuresId;

    /**
     * 特性名称
     */
    @ApiModelProperty(value = "特性名称")
    private String featuresName;

    /**
     * 单价
     */
    @ApiModelProperty(value = "单价 （保留两位小数）")
    @NotNull
    private BigDecimal unitPrice;

    public static ContractUnitPriceReq assemble(Integer priceType, Long strengthId, String strengthName, Long featuresId
            , String featuresName, BigDecimal unitPrice) {
        ContractUnitPriceReq priceReq = new ContractUnitPriceReq();
        priceReq.setUnitPrice(unitPrice);
        priceReq.setPriceType(priceType);
        priceReq.setStrengthName(strengthName);
        priceReq.setStrengthId(strengthId);
        priceReq.setFeaturesName(featuresName);
        priceReq.setFeaturesId(featuresId);
        return priceReq;
    }

    public Integer getPriceType() {
        return this.priceType;
    }

    public Long getStrengthId() {
        return this.strengthId;
    }

    public String getStrengthName() {
        return this.strengthName;
    }

    public Long getFeaturesId() {
        return this.featuresId;
    }

    public String getFeaturesName() {
        return this.featuresName;
    }

    public BigDecimal getUnitPrice() {
        return this.unitPrice;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setStrengthId(Long strengthId) {
        this.strengthId = strengthId;
    }

    public void setStrengthName(String strengthName) {
        this.strengthName = strengthName;
    }

    public void setFeaturesId(Long featuresId) {
        this.featuresId = featuresId;
    }

    public void setFeaturesName(String featuresName) {
        this.featuresName = featuresName;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ContractUnitPriceReq)) return false;
        final ContractUnitPriceReq other = (ContractUnitPriceReq) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain instance, so a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual(this)) return false;
        final Object this$priceType = this.getPriceType();
        final Object other$priceType = other.getPriceType();
        if (this$priceType == null ? other$priceType != null : !this$priceType.equals(other$priceType)) return false;
        final Object this$strengthId = this.getStrengthId();
        final Object other$strengthId = other.getStrengthId();
        if (this$strengthId == null ? other$strengthId != null : !this$strengthId.equals(other$strengthId))
            return false;
        final Object this$featuresId = this.getFeaturesId();
        final Object other$featuresId = other.getFeaturesId();
        if (this$featuresId == null ? other$featuresId != null : !this$featuresId.equals(other$featuresId))
            return false;
        final Object this$strengthName = this.getStrengthName();
        final Object other$strengthName = other.getStrengthName();
        if (this$strengthName == null ? other$strengthName != null : !this$strengthName.equals(other$strengthName))
            return false;
        final Object this$featuresName = this.getFeaturesName();
        final Object other$featuresName = other.getFeaturesName();
        if (this$featuresName == null ? other$featuresName != null : !this$featuresName.equals(other$featuresName))
            return false;
        final Object this$unitPrice = this.getUnitPrice();
        final Object other$unitPrice = other.getUnitPrice();
        if (this$unitPrice == null ? other$unitPrice != null : !this$unitPrice.equals(other$unitPrice)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ContractUnitPriceReq;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $priceType = this.getPriceType();
        result = result * PRIME + ($priceType == null ? 43 : $priceType.hashCode());
        final Object $strengthId = this.getStrengthId();
        result = result * PRIME + ($strengthId == null ? 43 : $strengthId.hashCode());
        final Object $featuresId = this.getFeaturesId();
        result = result * PRIME + ($featuresId == null ? 43 : $featuresId.hashCode());
        final Object $strengthName = this.getStrengthName();
        result = result * PRIME + ($strengthName == null ? 43 : $strengthName.hashCode());
        final Object $featuresName = this.getFeaturesName();
        result = result * PRIME + ($featuresName == null ? 43 : $featuresName.hashCode());
        final Object $unitPrice = this.getUnitPrice();
        result = result * PRIME + ($unitPrice == null ? 43 : $unitPrice.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ContractUnitPriceReq(priceType=" + this.getPriceType() + ", strengthId=" + this.getStrengthId() + ", strengthName=" + this.getStrengthName() + ", featuresId=" + this.getFeaturesId() + ", featuresName=" + this.getFeaturesName() + ", unitPrice=" + this.getUnitPrice() + ")";
    }
}
