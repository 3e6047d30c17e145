/*
 * Links one unit-price adjustment to one price setting, which is identified by category, concrete
 * strength and feature; each of these is held both as an id and as a display name.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 单价调整-单价设定关联DTO
 */
@Data
public class RegulateUnitPriceDto {

    @ApiModelProperty("单价调整-单价设定关联id")
    private Long id;

    @ApiModelProperty("单价调整id")
    private Long adjustId;

    @ApiModelProperty("类别")
    private Integer priceType;

    /**
     * Display text for the numeric priceType code, sent together with it.
     */
    @ApiModelProperty("类别中文")
    private String priceTypeStr;

    @ApiModelProperty("砼强度id")
    private Long strengthId;

    @ApiModelProperty("砼强度名称")
    private String strengthName;

    @ApiModelProperty("特性ID")
    private Long featuresId;

    @ApiModelProperty("特性名称")
    private String featuresName;

    /**
     * BigDecimal keeps the price exact, which suits money values held to two decimal places.
     */
    @ApiModelProperty("单价 （保留两位小数）")
    private BigDecimal unitPrice;

    /**
     * Boolean wrapper, so besides true and false the flag can also be left null.
     */
    @ApiModelProperty("单独加价标识 false: 否，true：是")
    private Boolean singleIncrease;
}
