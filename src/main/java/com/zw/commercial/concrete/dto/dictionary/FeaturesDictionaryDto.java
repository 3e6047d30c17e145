/*
 * Carries one feature-dictionary record: the feature code and name, a type code, a markup flag and
 * amount, a calculation-mode flag, an enabled flag and create/update audit fields. Lombok @Data
 * generates the accessors, equals, hashCode and toString. The fixed serialVersionUID keeps
 * serialized forms compatible while the fields are unchanged.
 */
package com.zw.commercial.concrete.dto.dictionary;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * @Description 特性表DTO
 * @PackageName com.zw.commercial.concrete.dto.dictionary
 */
@Data
public class FeaturesDictionaryDto implements Serializable {

    private static final long serialVersionUID = -98336489901141325L;

    @ApiModelProperty(value = "特性表id")
    private Long id;

    @ApiModelProperty(value = "特性")
    private String features;

    /**
     * A numeric code from 1 to 5 with the meanings listed in the annotation; nothing here checks
     * that the value is in that range.
     */
    @ApiModelProperty(value = "特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料")
    private Integer featuresType;

    @ApiModelProperty(value = "信息加价 （true：是，false：否）")
    private Boolean informationMarkup;

    /**
     * true means the markup depends on strength, false means it does not.
     */
    @ApiModelProperty(value = "计算方式（true：强度相关，false：强度无关）")
    private Boolean formulaMode;

    @ApiModelProperty(value = "特性名称")
    private String featuresName;

    @ApiModelProperty(value = "特性加价")
    private BigDecimal featuresMarkup;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "是否已启用(true：正常，false：冻结)")
    private Boolean enabled;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDataTime;

    @ApiModelProperty(value = "创建人")
    private String createDataUsername;

    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateDataTime;

    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;

}
