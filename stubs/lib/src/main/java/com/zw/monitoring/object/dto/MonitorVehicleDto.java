// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A vehicle of the monitoring-object service.
 */
@Data
public class MonitorVehicleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("车辆ID")
    private Long id;

    @ApiModelProperty("车辆名称")
    private String name;

    @ApiModelProperty("车牌号")
    private String number;

    @ApiModelProperty("别名")
    private String aliases;

    @ApiModelProperty("车牌颜色")
    private Integer plateColor;

    @ApiModelProperty("车辆类型")
    private String vehicleType;

    @ApiModelProperty("核定载质量(方), 数字文本")
    private String loadingQuality;

    @ApiModelProperty("所属组织ID")
    private Long orgId;
}
