// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * A drop-down entry that keeps its category and organization.
 */
@Data
public class DictionaryDropdownDto implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("字典类别")
    private String category;

    @ApiModelProperty("所属企业id")
    private Long orgId;
}
