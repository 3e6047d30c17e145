// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A professional (driver) bound to a monitored object: one row per pair.
 */
@Data
public class MonitorProNameDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("监控对象ID")
    private Long monitorId;

    @ApiModelProperty("从业人员ID")
    private Long professionalsId;

    @ApiModelProperty("从业人员姓名")
    private String professionalsName;
}
