/*
 * Shared create/update input for the simple name-based dictionaries: a required non-blank name, an
 * optional remark and a required enabled flag.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 通用字典（计价方式、浇筑方式、泵送方式、合同类别、退料原因）入参
 */
@Data
public class CommonDictionaryRep implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -2057391847716238594L;

    @NotBlank
    @ApiModelProperty(value = "名称", required = true)
    private String name;

    /**
     * Optional; no length or pattern check here.
     */
    @ApiModelProperty("备注")
    private String remark;

    @NotNull
    @ApiModelProperty("是否启用")
    private Boolean enabled;
}
