/*
 * Bundles one monitored object's history track as five lists: positions, mileage and speed,
 * forward and reverse rotation, and two oil tank series.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MonitorTrackDto {

    @ApiModelProperty("位置信息")
    List<HistoryLocationDto> locations;

    @ApiModelProperty("里程速度")
    List<HistoryMileAndSpeedDto> mileAndSpeeds;

    @ApiModelProperty("正反转数据")
    List<HistoryPositiveNegativeDto> positiveNegatives;

    /**
     * Tank one and tank two share one element type, so only the field name tells the two series
     * apart.
     */
    @ApiModelProperty("油量1数据")
    List<HistorySingleOilTankDto> oilTankOnes;

    @ApiModelProperty("油量2数据")
    List<HistorySingleOilTankDto> oilTankTwos;
}
