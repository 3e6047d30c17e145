/*
 * Carries the filters for a paged, sorted search of construction sites, with paging and sort
 * fields inherited from PageSortParam.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Collection;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, the generated equals and hashCode include the inherited paging
 * fields, so requests for different pages compare unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ConstructionSitePageReq extends PageSortParam implements Serializable {
	private static final long serialVersionUID = -8912809188543642743L;

	@ApiModelProperty("省code")
	private String provinceCode;
	@ApiModelProperty("市code")
	private String cityCode;
	@ApiModelProperty("县code")
	private String countyCode;
	@ApiModelProperty("所属企业")
	private Long organizationId;
	@ApiModelProperty("所属客户")
	private Long customerId;
	@ApiModelProperty("名称模糊查询关键字，不指定则全部")
	protected String nameKeyword;
	/**
	 * Null means no status filter, as the annotation notes.
	 */
	@ApiModelProperty("启用状态，不指定则全部(1：启用，0：停用)")
	protected Boolean enabled;
	@ApiModelProperty("企业ID集合, 一个ID也传一个集合")
	private Collection<Long> orgIds;
}
