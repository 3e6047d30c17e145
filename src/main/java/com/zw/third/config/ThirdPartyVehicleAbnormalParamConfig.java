package com.zw.third.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 第三方打表异常参数配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "third-party.vehicle-abnormal.param")
public class ThirdPartyVehicleAbnormalParamConfig {

    /**
     * 停车超时
     */
    private Integer parkingTimeOut;

    /**
     * 打表时间占比
     */
    private Integer pressureAbnormal;

    /**
     * 工地范围
     */
    private Integer siteScope;

    /**
     * 超速阈值
     */
    private Integer overSpeedThreshold;

}
