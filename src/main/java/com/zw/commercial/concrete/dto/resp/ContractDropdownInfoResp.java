/*
 * One contract option for dropdowns, identified by id and shown by contract number and project
 * name, with the customer's short name where present.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 合同下拉（合同号、工程名称，带名称的还有客户简称）
 */
@Data
public class ContractDropdownInfoResp implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 6120471398566320214L;

    @ApiModelProperty("合同id")
    private Long id;

    @ApiModelProperty("合同号")
    private String contractNumber;

    @ApiModelProperty("工程名称")
    private String projectName;

    @ApiModelProperty("客户简称，仅带名称的下拉有值")
    private String customerSimpleName;
}
