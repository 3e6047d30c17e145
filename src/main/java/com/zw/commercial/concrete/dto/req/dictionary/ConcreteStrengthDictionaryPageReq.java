/*
 * Holds the filters for a paged query of strength-grade dictionary entries: a mortar flag, a name
 * keyword and an enabled state, on top of the inherited PageSortParam fields.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
public class ConcreteStrengthDictionaryPageReq extends PageSortParam implements Serializable {


    private static final long serialVersionUID = 3720750454400017258L;

    @ApiModelProperty("是否砂浆")
    private String whetherMortar;

    @ApiModelProperty("名称模糊查询关键字，不指定则全部")
    protected String nameKeyword;

    @ApiModelProperty("启用状态，不指定则全部(1：启用，0：停用)")
    protected Boolean enabled;
}
