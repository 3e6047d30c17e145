/*
 * Holds one row of a paged feature-dictionary query as a serializable response. It has the same
 * identity, type code, markup, enabled and audit fields as the detail response, except that it has
 * no creator name and adds the actionable flag. Lombok's @Data generates the accessors, equals,
 * hashCode and toString. The actionable field is the only one without @ApiModelProperty, so it
 * gets no description in the Swagger docs.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 特性表分页查询返回实体
 */
@Data
public class FeaturesDictionaryListPageResp implements Serializable {
    /**
     * Deserialization checks this declared value instead of one computed from the class's fields,
     * so adding fields keeps old streams readable until this number is changed.
     */
    private static final long serialVersionUID = -8670593111681528239L;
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
     * 修改时间
     */
    @ApiModelProperty(value = "修改时间")
    private String updateDataTime;
    /**
     * 修改人
     */
    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;
    /**
     * 启用或者停用控制位
     */
    private Boolean actionable;
}
