/*
 * Create/update input for a construction-part dictionary entry: a required non-blank part name, an
 * optional remark and a required enabled flag.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 施工部位字典入参
 */
@Data
public class ConstructionPartDictionaryReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -6608215437723196408L;

    @NotBlank
    @ApiModelProperty(value = "施工部位", required = true)
    private String constructionPart;

    @ApiModelProperty("备注")
    private String remark;

    @NotNull
    @ApiModelProperty("是否启用")
    private Boolean enabled;
}
