/*
 * Holds one time-stamped speed and mileage sample. The all-args constructor takes locationTime,
 * gpsSpeed and gpsMileage in declaration order.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HistoryMileAndSpeedDto {
    @ApiModelProperty("定位时间")
    private String locationTime;
    @ApiModelProperty("速度")
    private Double gpsSpeed;
    @ApiModelProperty("里程")
    private Double gpsMileage;
}
