/*
 * Adds to the alarm-and-task-level template fields a required collection of construction site ids.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ConstructionSiteTemplateBatchReq extends ConstructionSiteTemplateReq{

    @Valid
    @NotEmpty
    @ApiModelProperty(value = "工地id集合", required = true)
    private Collection<Long> constructionSiteIds;
}
