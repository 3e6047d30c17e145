/*
 * Create/update input for a collapse-degree dictionary entry: a required non-blank value, an
 * optional remark and a required enabled flag.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 坍落度字典入参
 */
@Data
public class CollapseDegreeDictionaryReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 4172093385613409321L;

    @NotBlank
    @ApiModelProperty(value = "坍落度", required = true)
    private String collapseDegree;

    @ApiModelProperty("备注")
    private String remark;

    @NotNull
    @ApiModelProperty("是否启用")
    private Boolean enabled;
}
