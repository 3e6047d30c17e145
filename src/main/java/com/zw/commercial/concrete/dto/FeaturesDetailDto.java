/*
 * Data holder pairing a dictionary feature id and numeric type code with display text, a per-unit
 * quantity and a selected flag, documented for Swagger.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
@ApiModel(description = "任务与特性详情")
public class FeaturesDetailDto {

    @ApiModelProperty("数据字典-特性ID")
    private Long featureId;

    @ApiModelProperty("特性")
    private String features;

    @ApiModelProperty("特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料")
    private Integer featuresType;

    @ApiModelProperty("特性类型str")
    private String featuresTypeStr;

    @ApiModelProperty("特性名称")
    private String featuresName;

    @ApiModelProperty("每方数量")
    private BigDecimal quantityPerSquare;

    @ApiModelProperty("是否勾选： true: 是; false: 否")
    private Boolean select;

    /**
     * Hidden only removes the contract id from the generated Swagger model; JSON serialization
     * still reads and writes it.
     */
    @ApiModelProperty(value = "合同id",hidden = true)
    private Long contractId;
}
