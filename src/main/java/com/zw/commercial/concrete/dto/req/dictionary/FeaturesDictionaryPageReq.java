/*
 * Holds the filters for a paged query of concrete feature dictionary entries: a feature keyword, a
 * feature type code, two pricing flags, an enabled state and an orgId, plus the inherited
 * PageSortParam fields.
 */
package com.zw.commercial.concrete.dto.req.dictionary;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
public class FeaturesDictionaryPageReq extends PageSortParam implements Serializable {

    private static final long serialVersionUID = -4583533971593311388L;

    @ApiModelProperty("特性模糊搜索")
    private String features;

    @ApiModelProperty("特性类型 1：抗折，2：抗冻，3：抗渗，4：特殊项目，5：特殊材料")
    private Integer featuresType;

    /**
     * The wrapper Boolean lets each flag stay null when it is not supplied.
     */
    @ApiModelProperty("信息加价（true：是，false：否）")
    private Boolean informationMarkup;

    @ApiModelProperty("计算方式（true：强度相关，false：强度无关）")
    private Boolean formulaMode;

    @ApiModelProperty("是否启用（true为正常，false为冻结）")
    private Boolean enabled;

    private Long orgId;
}
