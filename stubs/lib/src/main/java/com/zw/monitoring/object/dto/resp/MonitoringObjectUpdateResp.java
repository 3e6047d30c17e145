// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.resp;

import com.zw.commercial.concrete.dto.config.InformationConfigUpdateDto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A vehicle's information configuration (vehicle, device, SIM card, drivers, groups) as the
 * edit form shows it: the same fields that the form sends back as InformationConfigUpdateDto,
 * with the name of the mixing plant that the vehicle is bound to.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoringObjectUpdateResp extends InformationConfigUpdateDto {

    @ApiModelProperty("所属厂区名称")
    private String factory;
}
