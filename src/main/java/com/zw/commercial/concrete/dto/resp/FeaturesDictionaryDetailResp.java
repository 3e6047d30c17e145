/*
 * Carries one feature-dictionary record back to the caller as a serializable response. It holds
 * the type code, the markup flags, the markup amount as a BigDecimal, the enabled state and the
 * audit fields, with times kept as plain strings rather than date types. Lombok's @Data generates
 * the getters, setters, equals, hashCode and toString, and @ApiModelProperty supplies each field's
 * description in the Swagger API docs.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 特性表详情响应实体
 */
@Data
public class FeaturesDictionaryDetailResp implements Serializable {
    /**
     * Set explicitly so that Java serialization still treats instances as the same class after
     * recompiling. Changing this value makes streams written with the old one fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 12974777456482930L;

    /**
     * 特性表id
     */
    @ApiModelProperty(value = "特性表id")
    private Long id;
    /**
     * 特性
     */
    @ApiModelProperty(value = "特性")
    private String features;
    /**
     * 特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料
     */
    @ApiModelProperty(value = "特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料")
    private Integer featuresType;
    /**
     * 信息加价 （1：是，0：否）
     */
    @ApiModelProperty(value = "信息加价 （1：是，0：否）")
    private Boolean informationMarkup;
    /**
     * 计算方式（1：强度相关，0：强度无关）
     */
    @ApiModelProperty(value = "计算方式（1：强度相关，0：强度无关）")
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
     * 是否已启用(true：启用，false：停用)
     */
    @ApiModelProperty(value = "是否已启用(true：启用，false：停用)")
    private Boolean enabled;
    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private String createDataTime;
    /**
     * 创建人
     */
    @ApiModelProperty(value = "创建人")
    private String createDataUsername;
    /**
     * 修改时间
     */
    @ApiModelProperty(value = "修改时间")
    private String updateDataTime;
    /**
     * 修改人
     */
    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;
}
