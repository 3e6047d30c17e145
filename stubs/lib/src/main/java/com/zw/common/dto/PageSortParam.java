// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * Paging and sorting of a list query. {@code orderField} names a field in camelCase (it is
 * turned into the snake_case column); {@code orderType} is {@code asc} or {@code desc}.
 */
@Data
public class PageSortParam implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "页码, 从1开始", example = "1")
    private Integer page = 1;

    @ApiModelProperty(value = "每页条数", example = "20")
    private Integer size = 20;

    @ApiModelProperty(value = "排序字段", example = "createDataTime")
    private String orderField;

    @ApiModelProperty(value = "排序方式 asc:升序 desc:降序", example = "desc")
    private String orderType = "desc";
}
