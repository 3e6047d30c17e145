// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * A drop-down entry: id and name.
 */
@Data
public class DictionaryIdNameDto implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("名称")
    private String name;
}
