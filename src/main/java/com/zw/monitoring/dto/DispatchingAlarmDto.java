/*
 * Carries one alarm of a dispatch track as display-ready strings, with Lombok's @Data generating
 * accessors, equals, hashCode and toString.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DispatchingAlarmDto {
	@ApiModelProperty(value = "报警类型名称")
	private String alarmTypeStr;
	@ApiModelProperty(value = "开始时间")
	private String startTimeStr;
	@ApiModelProperty(value = "结束时间")
	private String endTimeStr;
	@ApiModelProperty(value = "报警时间")
	private String alarmTimeStr;
	/**
	 * Holds longitude and latitude in a single string, unlike the separate Double fields of
	 * DispatchingLocationDto.
	 */
	@ApiModelProperty(value = "报警开始位置(经纬度)")
	private String alarmStartLocation;
	@ApiModelProperty(value = "报警位置")
	private String alarmAddress;
}
