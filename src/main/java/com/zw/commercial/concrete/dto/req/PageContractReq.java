/*
 * Holds filter criteria for a paged contract query, inheriting paging and sorting from
 * PageSortParam; @EqualsAndHashCode(callSuper = true) makes equality include those inherited
 * fields.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.util.Collection;

/**
 * <p>
 * 商砼 - 合同分页查询参数
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PageContractReq extends PageSortParam {


    @ApiModelProperty("合同状态 1：待审核，2：进行中，3：暂停，4：已完成 （默认待审核状态）")
    private Integer contractStates;

    @ApiModelProperty("结案 false: 否，true：是")
    private Boolean settleALawsuit;

    @ApiModelProperty("合同类别code值")
    private String contractCategoryCode;

    @ApiModelProperty("输入合同号/工程名称")
    private String simpleQueryParam;

    /**
     * orgId, organizationId and orgIds carry the same description, so check where each is read
     * before relying on one of them.
     */
    @ApiModelProperty("选择的组织ID")
    private Long orgId;

    @ApiModelProperty("选择的组织ID")
    private Long organizationId;

    @ApiModelProperty(value = "选择的客户ID")
    private Long customerId;

    @ApiModelProperty("选择的组织ID")
    private Collection<Long> orgIds;

    /**
     * Start bound, paired with endContractDate below; both are optional.
     */
    @ApiModelProperty(value = "合同日期筛选开始")
    private LocalDate stateContractDate;

    @ApiModelProperty(value = "合同日期筛选结束")
    private LocalDate endContractDate;
}
