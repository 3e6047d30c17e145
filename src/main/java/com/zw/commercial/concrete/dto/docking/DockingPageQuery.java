/*
 * Paging query for access and third-party listings; inherits paging fields from PageSearchParam,
 * adds an optional organization filter, and its equals and hashCode include the parent's fields.
 */
package com.zw.commercial.concrete.dto.docking;

import com.zw.common.dto.PageSearchParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 对接管理（接入管理、第三方平台管理）分页查询入参
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DockingPageQuery extends PageSearchParam implements Serializable {

    private static final long serialVersionUID = 3367402381907745152L;

    @ApiModelProperty("关联组织id，不传则为全部可见组织")
    private Long orgId;
}
