/*
 * Request body for a paged alarm query. The client sends a required date range, page and size,
 * plus optional comma-separated type and status filters and a fuzzy search term. A hidden id set
 * is kept for server-side scoping. Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.zw.alarm.dto.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * @Description : 分页查询报警
 **/
@Data
@ApiModel(description = "分页查询报警")
public class AlarmInfoPageReq implements Serializable {
    private static final long serialVersionUID = 5437700497673206014L;

    /**
     * Kept as a String rather than a number so several codes can travel in one value; leaving it
     * null applies no type filter.
     */
    @ApiModelProperty("报警类别(不传查询全部; 其余逗号分隔; 14000:运输超时; 14001:卸料超时; 14002:停止超时; 14003:异常卸料; 14010:无单出厂报警;)")
    private String alarmType;

    @ApiModelProperty("处理状态 全部:不传; 0:未处理; 1:已处理;")
    private String handleStatus;

    @ApiModelProperty(value = "查询开始日期 yyyy-MM-dd",required = true)
    @NotNull
    private LocalDate startTime;

    @ApiModelProperty(value = "查询结束日期 yyyy-MM-dd",required = true)
    @NotNull
    private LocalDate endTime;

    @ApiModelProperty("模糊搜索; 监控对象名称/任务编号")
    private String queryParam;

    @ApiModelProperty(value = "页码",required = true)
    @NotNull
    private Integer page;

    @ApiModelProperty(value = "每页数量",required = true)
    @NotNull
    private Integer size;

    /**
     * Hidden from the generated API docs, so it is not a documented client input.
     */
    @ApiModelProperty(value = "组织权限下任务下出车单关联监控对象id",hidden = true)
    private Set<Long> moIds;
}
