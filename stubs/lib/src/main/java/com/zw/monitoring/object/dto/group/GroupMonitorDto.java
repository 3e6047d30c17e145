// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.group;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A monitored object's membership of a vehicle group: one row per pair.
 */
@Data
public class GroupMonitorDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组ID")
    private Long groupId;

    @ApiModelProperty("监控对象ID")
    private Long monitorId;
}
