/*
 * Contract dropdown entry; besides Lombok's all-args and no-args constructors, a three-argument
 * one leaves the customer short name unset.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 合同下拉项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContractDropdownSimpleResp {

    @ApiModelProperty("合同id")
    private Long id;

    @ApiModelProperty("合同编号")
    private String contractNumber;

    @ApiModelProperty("项目名称")
    private String projectName;

    @ApiModelProperty("客户简称")
    private String customerSimpleName;

    /**
     * Sets id, number and project name only; customerSimpleName stays null until its setter is
     * called.
     */
    public ContractDropdownSimpleResp(Long id, String contractNumber, String projectName) {
        this.id = id;
        this.contractNumber = contractNumber;
        this.projectName = projectName;
    }
}
