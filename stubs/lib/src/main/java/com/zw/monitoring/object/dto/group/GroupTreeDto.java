// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.group;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A vehicle group as a node of the organization tree.
 */
@Data
public class GroupTreeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组ID")
    private Long id;

    @ApiModelProperty("分组名称")
    private String name;

    @ApiModelProperty("所属组织ID")
    private Long parentId;
}
