/*
 * Carries the fields of one strength-grade dictionary entry. Bean Validation annotations reject
 * the request when required text is blank or the grade is missing or out of range.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 标号字典入参
 */
@Data
public class ConcreteStrengthDictionaryReq implements Serializable {

    private static final long serialVersionUID = 6463108331107832192L;

    @NotBlank
    @ApiModelProperty(value = "强度", required = true)
    private String strength;

    /**
     * The accepted range is 0 to 999999.99 inclusive, so 30 passes while -0.5 or 1000000 is
     * rejected.
     */
    @NotNull
    @ApiModelProperty(value = "等级(MPa)", required = true)
    @DecimalMax("999999.99")
    @DecimalMin("0")
    @Scale(2)
    private BigDecimal grade;

    /**
     * The prices are kept as text, so only blankness is checked here, not numeric form.
     */
    @NotBlank
    @ApiModelProperty(value = "标准定价", required = true)
    private String standardPricing;

    @NotBlank
    @ApiModelProperty(value = "泵送加价", required = true)
    private String pumpingMarkup;

    @NotBlank
    @ApiModelProperty(value = "是否砂浆", required = true)
    private String whetherMortar;

    @ApiModelProperty("备注")
    private String remark;

    @NotNull
    @ApiModelProperty("是否启用")
    private Boolean enabled;
}
