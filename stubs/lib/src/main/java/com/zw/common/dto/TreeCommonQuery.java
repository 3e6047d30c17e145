// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Query for a monitor tree of the monitoring-object service.
 */
@Data
@NoArgsConstructor
public class TreeCommonQuery {

    @ApiModelProperty("模糊查询关键字")
    private String keyword;

    @ApiModelProperty("树类型")
    private Integer type;

    @ApiModelProperty("监控对象排序类型 0:按名称排序 1:按别名排序")
    private Integer orderType = 1;

    @ApiModelProperty("是否返回所有监控对象 1:是")
    private Integer returnAllMonitor;

    public TreeCommonQuery(String keyword, Integer type) {
        this.keyword = keyword;
        this.type = type;
    }
}
