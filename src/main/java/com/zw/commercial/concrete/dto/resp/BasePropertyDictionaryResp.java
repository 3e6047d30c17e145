/*
 * Response row for a property-dictionary entry, with times already formatted as text and an
 * editable flag for the client.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 属性字典基础返回：只含名称
 */
@Data
public class BasePropertyDictionaryResp implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 5310928764021937415L;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("是否启用")
    private Boolean enabled;

    /**
     * Times are strings, so formatting happens before this object is built.
     */
    @ApiModelProperty("创建时间")
    private String createDataTime;

    @ApiModelProperty("最后更新时间")
    private String updateDataTime;

    @ApiModelProperty("更新人名称")
    private String updateDataUsername;

    @ApiModelProperty("是否可编辑")
    private Boolean actionable;
}
