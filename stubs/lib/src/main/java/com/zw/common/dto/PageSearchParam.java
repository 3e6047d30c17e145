// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * Paging of a list query with a search keyword.
 */
@Data
public class PageSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "页码, 从1开始", example = "1")
    private Integer page = 1;

    @ApiModelProperty(value = "每页条数", example = "20")
    private Integer size = 20;

    @ApiModelProperty("模糊查询关键字")
    private String keyword;
}
