/*
 * Carries one link between a contract and a unit price setting for the API, and Lombok's @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 合同与单价设定关联(ContractUnitPrice)
 * </p>
 *
 */
@Data
public class ContractUnitPriceDto {


    @ApiModelProperty(value = "合同与单价设定关联id")
    private Long id;

    @ApiModelProperty(value = "合同id")
    private Long contractId;

    /**
     * Takes codes 1 to 4 as the annotation lists, and priceTypeStr holds the matching label.
     */
    @ApiModelProperty(value = "价格类别  1：混凝土 2：泵送 3：砂浆 4：特性加价")
    private Integer priceType;

    @ApiModelProperty(value = "价格类别中文")
    private String priceTypeStr;

    @ApiModelProperty(value = "砼强度id")
    private Long strengthId;

    @ApiModelProperty(value = "砼强度名称")
    private String strengthName;

    @ApiModelProperty(value = "特性ID")
    private Long featuresId;

    @ApiModelProperty(value = "特性名称")
    private String featuresName;

    @ApiModelProperty(value = "单价 （保留两位小数）")
    private Double unitPrice;

    /**
     * As a Boolean wrapper, this can be null as well as true or false.
     */
    @ApiModelProperty(value = "单独加价标识 false: 否，true：是")
    private Boolean singleIncrease;





}
