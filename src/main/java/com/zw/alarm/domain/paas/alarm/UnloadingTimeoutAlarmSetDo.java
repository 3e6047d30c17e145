/*
 * Data holder for one unloading-timeout alarm setting, scoped by factory, site and mission IDs,
 * with its data source code and a threshold in minutes.
 */
package com.zw.alarm.domain.paas.alarm;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok adds getters, setters, equals, hashCode and toString, plus no-arg and all-field
 * constructors in field order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UnloadingTimeoutAlarmSetDo {

    /**
     * 微服务-工厂唯一标识
     */
    private Long factoryId;

    /**
     * 微服务-工地唯一标识
     */
    private Long buildingSiteId;

    /**
     * 微服务-一车一单唯一标识
     */
    private Long missionId;

    /**
     * 数据来源:1平台运营、2工地通用
     */
    private Integer dataSource;

    /**
     * 卸料超时阈值，单位：分
     */
    private Integer unloadTimeOut;

}
