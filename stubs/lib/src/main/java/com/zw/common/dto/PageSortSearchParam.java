// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Paging and sorting of a list query with a search keyword.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PageSortSearchParam extends PageSortParam {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("模糊查询关键字")
    private String keyword;
}
