/*
 * Links one contract to one concrete strength grade, carrying the grade's name beside its id and
 * its standard and pumping prices as strings.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ContractStrengthDto {

    @ApiModelProperty("合同与强度明细关联id")
    private Long id;

    @ApiModelProperty("合同id")
    private Long contractId;

    @ApiModelProperty("砼强度id")
    private Long strengthId;

    @ApiModelProperty("砼强度名称")
    private String strengthName;

    @ApiModelProperty("标准定价")
    private String standardPricing;

    @ApiModelProperty("泵送加价")
    private String pumpingMarkup;
}
