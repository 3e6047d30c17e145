/*
 * Full create/update input for a construction site: the base fields plus the hidden id, the owning
 * customer and the enabled flag; equality also compares the inherited fields.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * 工地新增、修改入参
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ConstructionSiteReq extends ConstructionSiteBaseReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 2978251365021477839L;

    /**
     * Taken from the path on update; ignored on insert.
     */
    @ApiModelProperty(hidden = true)
    private Long id;

    @NotNull
    @ApiModelProperty(value = "所属客户", required = true)
    private Long customerId;

    @NotNull
    @ApiModelProperty(value = "是否已启用(true：启用，false：停用)", required = true)
    private Boolean enabled;
}
