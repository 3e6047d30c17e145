// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Details of one vehicle, shown as they come from the monitoring-object service, with the name
 * of the mixing plant that this service binds it to.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitorVehicleDetailDto extends MonitorVehicleDto {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("所属厂区名称")
    private String factory;
}
