/*
 * Carries the fields of one concrete feature dictionary entry, including its type code, pricing
 * flags and markup amount. Bean Validation annotations reject missing values and an out-of-range
 * markup.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

/**
 * 商混特性字典入参
 */
@Data
public class FeaturesDictionaryReq implements Serializable {
    private static final long serialVersionUID = -8227465671971128897L;

    @NotNull
    @ApiModelProperty(value = "特性", required = true)
    private String features;

    @NotNull
    @ApiModelProperty(value = "特性类型", required = true)
    private Integer featuresType;

    @NotNull
    @ApiModelProperty(value = "信息加价", required = true)
    private Boolean informationMarkup;

    @NotNull
    @ApiModelProperty(value = "计算方式", required = true)
    private Boolean formulaMode;

    @NotNull
    @ApiModelProperty(value = "特性名称", required = true)
    private String featuresName;

    /**
     * The markup must lie between 0 and 999999.99 inclusive, so 12.5 passes and -1 fails.
     */
    @NotNull
    @DecimalMax("999999.99")
    @DecimalMin("0")
    @Scale(2)
    @ApiModelProperty(value = "特性加价", required = true)
    private BigDecimal featuresMarkup;

    @ApiModelProperty("备注")
    private String remark;

    @NotNull
    @ApiModelProperty("是否启用")
    private Boolean enabled;

}
