/*
 * Holds the longest allowed transport time for one mission, with the same keys and constructor
 * pair as the stop-time setting; transportTimeOut is stored unchecked, so null or negative values
 * pass through.
 */
package com.zw.alarm.domain.paas.alarm;

import lombok.Data;

/**
 * @Description: 运输时间过长报警
 */
@Data
public class TransportTimeoutAlarmSetDo {

    private Long factoryId;

    private Long buildingSiteId;

    private Long missionId;

    private Integer dataSource;

    /**
     * 最长运输时间
     */
    private Integer transportTimeOut;

    public TransportTimeoutAlarmSetDo(Long factoryId, Long buildingSiteId, Long missionId, Integer dataSource, Integer transportTimeOut) {
        this.factoryId = factoryId;
        this.buildingSiteId = buildingSiteId;
        this.missionId = missionId;
        this.dataSource = dataSource;
        this.transportTimeOut = transportTimeOut;
    }

    public TransportTimeoutAlarmSetDo() {
    }
}
