/*
 * Describes one features dictionary entry belonging to an organization. It holds a code and name,
 * a type among five numbered kinds, and a markup amount with a remark. Boolean flags mark
 * information markup, whether the calculation depends on strength, and whether the entry is
 * enabled or frozen, next to create and update audit fields. Lombok @Data generates getters,
 * setters, equals, hashCode and toString, and the ApiModelProperty annotations give each field its
 * Swagger description.
 */
package com.zw.commercial.concrete.domain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 特性表
 */
@Data
public class FeaturesDictionaryDo implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after recompiling;
     * changing it makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1120842998196542619L;

    /**
     * ID
     */
    @ApiModelProperty(value = "特性表id")
    private Long id;

    /**
     * 特性代码
     */
    @ApiModelProperty(value = "特性代码")
    private String features;

    /**
     * 所属企业
     */
    @ApiModelProperty(value = "所属企业")
    private Long orgId;

    /**
     * 特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料
     */
    @ApiModelProperty(value = "特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料")
    private Integer featuresType;

    /**
     * 信息加价 （true：是，false：否）
     */
    @ApiModelProperty(value = "信息加价 （true：是，false：否）")
    private Boolean informationMarkup;

    /**
     * 计算方式（true：强度相关，false：强度无关）
     */
    @ApiModelProperty(value = "计算方式（true：强度相关，false：强度无关）")
    private Boolean formulaMode;

    /**
     * 特性名称
     */
    @ApiModelProperty(value = "特性名称")
    private String featuresName;

    /**
     * 特性加价
     */
    @ApiModelProperty(value = "特性加价")
    private BigDecimal featuresMarkup;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 是否已启用(true：正常，false：冻结)
     */
    @ApiModelProperty(value = "是否已启用(true：正常，false：冻结)")
    private Boolean enabled;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDataTime;

    /**
     * 创建人
     */
    @ApiModelProperty(value = "创建人")
    private String createDataUsername;

    /**
     * 修改时间
     */
    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateDataTime;

    /**
     * 修改人
     */
    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;

}
