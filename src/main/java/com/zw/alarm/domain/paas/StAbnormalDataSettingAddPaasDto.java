/*
 * Carries abnormal-data thresholds and a map centre point for one monitor; Lombok generates the
 * no-argument constructor, getters, setters, equals, hashCode and toString.
 */
package com.zw.alarm.domain.paas;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *异常数据配置
 */
@Data
@NoArgsConstructor
public class StAbnormalDataSettingAddPaasDto {

    /**
     * 终端id
     */
    private Long monitorId;

    /**
     * 停车阈值, 单位：分钟
     */
    private Integer parkingThreshold;
    /**
     * 胎压阈值
     */
    private Integer pressureThreshold;
    /**
     * 定位模糊范围, 单位：米
     */
    private Integer scope;
    /**
     * 超速阈值, 单位：公里/小时
     */
    private Integer overSpeedThreshold;
    /**
     * 地图中心点经度
     */
    private Double longitude;
    /**
     * 地图中心点纬度
     */
    private Double latitude;

    /**
     * Arguments must follow field order: the parking, pressure, scope and over-speed values, then
     * longitude before latitude; swapping two Integer or two Double arguments still compiles.
     */
    public StAbnormalDataSettingAddPaasDto(Long monitorId, Integer parkingThreshold, Integer pressureThreshold, Integer scope, Integer overSpeedThreshold, Double longitude, Double latitude) {
        this.monitorId = monitorId;
        this.parkingThreshold = parkingThreshold;
        this.pressureThreshold = pressureThreshold;
        this.scope = scope;
        this.overSpeedThreshold = overSpeedThreshold;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
