// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A monitored object (here: a vehicle) with its SIM card.
 */
@Data
public class MonitorDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("监控对象ID")
    private Long id;

    @ApiModelProperty("监控对象名称(别名)")
    private String name;

    @ApiModelProperty("监控对象编号(车牌号)")
    private String number;

    @ApiModelProperty("所属组织ID")
    private Long orgId;

    @ApiModelProperty("SIM卡号")
    private String simCardNumber;
}
