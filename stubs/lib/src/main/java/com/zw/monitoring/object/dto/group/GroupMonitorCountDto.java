// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.group;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * The number of monitored objects in a vehicle group.
 */
@Data
public class GroupMonitorCountDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组ID")
    private Long groupId;

    @ApiModelProperty("分组下监控对象数量")
    private Integer groupMonitorCount;
}
