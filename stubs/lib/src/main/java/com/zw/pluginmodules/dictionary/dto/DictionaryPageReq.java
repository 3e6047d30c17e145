// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.dto;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Dictionary query: category, name keyword, parents, state, organization (null: no filter) and
 * the fourth parameter's value; paged and sorted by the inherited fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DictionaryPageReq extends PageSortParam implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("字典类别")
    private String category;

    @ApiModelProperty("名称模糊查询关键字")
    private String keyword;

    @ApiModelProperty("父节点id集合")
    private Set<Long> pid;

    @ApiModelProperty("启用状态")
    private Boolean enabled;

    @ApiModelProperty("所属企业id")
    private Long orgId;

    @ApiModelProperty("参数4的值")
    private String param4Value;
}
