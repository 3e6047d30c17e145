/*
 * Describes one unit-price entry of a contract; a null id marks a new entry, while a present id
 * refers to an existing one.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ContractPriceAdjustReq implements Serializable {

    private static final long serialVersionUID = -4884876025409176887L;

    @ApiModelProperty(value = "合同与单价设定关联id", notes = "原有的需要传ID；新增的不传，为空")
    private Long id;
    @ApiModelProperty(value = "类别  1：混凝土 2：泵送 3：砂浆 4：特性加价")
    @NotNull
    private Integer priceType;
    @ApiModelProperty(value = "砼强度id")
    private Long strengthId;
    @ApiModelProperty(value = "砼强度名称")
    private String strengthName;
    @ApiModelProperty(value = "特性ID")
    private Long featuresId;
    @ApiModelProperty(value = "特性名称")
    private String featuresName;
    /**
     * BigDecimal keeps the price exact; the two-decimal rounding is only documented and is not
     * enforced by this class.
     */
    @NotNull
    @ApiModelProperty(value = "单价 （保留两位小数）")
    private BigDecimal unitPrice;
}
