/*
 * Carries one monitored object's GPS mileage in km for a single day, where day holds only the
 * day-of-month number.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VehicleDayGpsMileDto {

    @ApiModelProperty("日期 号数")
    private Integer day;

    @ApiModelProperty("GPS里程 单位:km")
    private Double gpsMile;

    @ApiModelProperty("监控对象ID")
    private Long monitorId;
}
