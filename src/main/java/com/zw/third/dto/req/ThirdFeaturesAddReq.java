/*
 * Request for adding a feature, holding its code, name, type and calculation mode; all four fields
 * must be non-null when validated.
 */
package com.zw.third.dto.req;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 *  新增特性
 */
@Data
public class ThirdFeaturesAddReq implements Serializable {

    private static final long serialVersionUID = -246412119969116336L;

    @NotNull
    @ApiModelProperty(value = "特性", required = true)
    private String features;

    @NotNull
    @ApiModelProperty(value = "特性类型", required = true)
    private Integer featuresType;

    @NotNull
    @ApiModelProperty(value = "计算方式（1：强度相关，0：强度无关）", required = true)
    private Integer formulaMode;

    @NotNull
    @ApiModelProperty(value = "特性名称", required = true)
    private String featuresName;

}
