/*
 * Holds the paged-query filters for properties: a name keyword and an enabled state added to the
 * inherited PageSortParam fields.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 属性分页查询入参
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PropertyPageReq extends PageSortParam implements Serializable {

    private static final long serialVersionUID = -1079601021671105056L;

    @ApiModelProperty("名称模糊查询关键字，不指定则全部")
    protected String nameKeyword;

    @ApiModelProperty("启用状态，不指定则全部(1：启用，0：停用)")
    protected Boolean enabled;
}
