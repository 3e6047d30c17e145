/*
 * Holds the filters for a paged customer query, such as status, region, customer type, fuzzy
 * search text and organisation choice, on top of the paging and sorting fields inherited from
 * PageSortParam. Lombok generates the accessors, and equals/hashCode also compare the inherited
 * fields through callSuper.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 条件查询的前端参数
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PageCustomerReq extends PageSortParam {

    @ApiModelProperty(value = "是否可用状态", name = "enabled")
    private Boolean enabled;
    @ApiModelProperty(value = "省code")
    private String provinceCode;
    @ApiModelProperty(value = "市code")
    private String cityCode;
    @ApiModelProperty(value = "县code")
    private String countyCode;
    /**
     * A boxed Boolean, so the field can be null as well as true or false.
     */
    @ApiModelProperty(value = "客户管控 true:是; false:否", name = "customerControls")
    private Boolean customerControls;
    @ApiModelProperty(value = "客户类型", name = "customerType")
    private Integer customerType;
    @ApiModelProperty(value = "模糊查询（客户代码/客户名称/简称）")
    private String simpleQueryParam;
    @ApiModelProperty(value = "选择的组织ID")
    private Long orgId;
    @ApiModelProperty(value = "选择的组织ID")
    private Collection<Long> orgIds;
}
