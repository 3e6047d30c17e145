/*
 * Holds the input for a dropdown of tasks that can receive a transfer from an existing dispatch
 * record. It takes the roll-out way code and an optional task-number search term. The original
 * record's factory, task and construction site IDs are also required, and all four of those fields
 * are marked @NotNull.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Collection;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(description = "接收任务单下拉入参")
public class TaskReceiveDropdownReq implements Serializable {
    private static final long serialVersionUID = 3251817545144708898L;

    @ApiModelProperty(value = "转出方式，0:场内; 1:场外;", required = true)
    @NotNull
    private Integer rollOutWay;

    @ApiModelProperty("模糊查询参数：任务单号")
    private String queryParam;

    @ApiModelProperty(value = "原出车单关联厂区ID", required = true)
    @NotNull
    private Long factoryId;

    @ApiModelProperty(value = "原出车单关联任务单id", required = true)
    @NotNull
    private Long taskId;

    @ApiModelProperty(value = "原出车单关联工地ID", required = true)
    @NotNull
    private Long constructionSiteId;

    @ApiModelProperty("需要保留的接受任务单ID")
    private Long rollOutTask;

    /**
     * Neither collection carries an API note or a constraint, so both may be left null.
     */
    private Collection<Long> orgIds;

    private Collection<Long> strengthIds;
}
