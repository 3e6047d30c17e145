// Stands in for the maker's platform library (DTO of the user service), written from the project's callers.
package com.zw.user.dto.organization;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * An organization in the lists of the user service.
 */
@Data
public class OrganizationResp implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("组织ID")
    private Long id;

    @ApiModelProperty("上级组织ID")
    private Long pid;

    @ApiModelProperty("组织名称")
    private String name;

    @ApiModelProperty("从顶级组织到本组织的ID路径, 以_分隔, 如 1_5_9")
    private String structureTree;
}
