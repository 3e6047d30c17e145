/*
 * Create/update input for a mortar-price dictionary entry; the price is free text, required only
 * to be non-blank.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 砂浆价格字典入参
 */
@Data
public class MortarPriceDictionaryReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 8821046315538201736L;

    @NotBlank
    @ApiModelProperty(value = "砂浆价格", required = true)
    private String mortarPrice;

    @ApiModelProperty("备注")
    private String remark;

    @NotNull
    @ApiModelProperty("是否启用")
    private Boolean enabled;
}
