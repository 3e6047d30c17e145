/*
 * Groups one dispatch number's monitored object, factory and construction-site fences, alarms and
 * track points into one object, whose accessors come from Lombok's @Data.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class DispatchingTrackDto {
	@ApiModelProperty(value = "出车单号")
	private String dispatchNumber;
	@ApiModelProperty(value = "监控对象id")
	private Long monitorId;
	@ApiModelProperty(value = "监控对象")
	private String monitorName;
	@ApiModelProperty(value = "别名")
	private String vehicleAliases;
	@ApiModelProperty(value = "厂区信息")
	private PolygonFenceDto factory;
	@ApiModelProperty(value = "工地信息")
	private PolygonFenceDto constructionSite;
	@ApiModelProperty(value = "报警信息")
	List<DispatchingAlarmDto> alarms;
	@ApiModelProperty(value = "轨迹信息")
	List<DispatchingLocationDto> locations;
}
