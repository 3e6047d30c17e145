/*
 * Carries two optional IDs and no validation, so an empty request is accepted.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

/**
 * 打开新增任务页面时的下拉数据查询入参
 */
@Data
public class TaskAddReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 5569361772047431090L;

    @ApiModelProperty("企业ID，不传则为当前用户企业")
    private Long orgId;

    /**
     * Boxed, so it can be left out.
     */
    @ApiModelProperty("客户ID")
    private Long customerId;
}
