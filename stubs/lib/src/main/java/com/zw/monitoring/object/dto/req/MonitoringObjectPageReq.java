// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.req;

import com.zw.common.dto.PageSearchParam;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;

/**
 * A page of monitored objects among the given ids, searched by keyword (number or name).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoringObjectPageReq extends PageSearchParam {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("只在这些监控对象ID中查询")
    private Set<Long> allowedMonitorIds;
}
