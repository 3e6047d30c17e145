/*
 * Holds one fuzzy-match result for a feature. id is the id of a contract-feature link row, and
 * featuresId is the feature's own id. It also carries the feature's code, name, type, markup and
 * calculation mode. featuresTypeStr is a readable label for featuresType; nothing here fills it,
 * so callers must set it.
 */
package com.zw.commercial.concrete.dto.dictionary;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @Description 特性字典模糊匹配DTO
 * @PackageName com.zw.commercial.concrete.dto.dictionary
 */
@Data
public class FeaturesDictionaryVagueDto implements Serializable {

    private static final long serialVersionUID = -5697967902692430232L;

    @ApiModelProperty(value = "合同-特性关联表id")
    private Long id;

    @ApiModelProperty(value = "特性代码")
    private String features;

    @ApiModelProperty(value = "特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料")
    private Integer featuresType;

    @ApiModelProperty(value = "特性名称")
    private String featuresName;

    @ApiModelProperty(value = "特性id")
    private Long featuresId;

    @ApiModelProperty(value = "计算方式（true：强度相关，false：强度无关）")
    private Boolean formulaMode;

    @ApiModelProperty(value = "特性加价")
    private BigDecimal featuresMarkup;

    @ApiModelProperty(value = "特性类型中文")
    private String featuresTypeStr;

}
