/*
 * Holds the longest allowed stop time for one mission, keyed by factory, building site and data
 * source; the constructor stores all five values without checks, so a null or negative limit
 * passes through.
 */
package com.zw.alarm.domain.paas.alarm;

import lombok.Data;

/**
 * @Description: 停留时间过长报警
 */
@Data
public class StopTimeoutAlarmSetDo {

    private Long factoryId;

    private Long buildingSiteId;

    private Long missionId;

    private Integer dataSource;

    /**
     * 最长停留时间
     */
    private Integer stopTimeOut;

    public StopTimeoutAlarmSetDo(Long factoryId, Long buildingSiteId, Long missionId, Integer dataSource, Integer stopTimeOut) {
        this.factoryId = factoryId;
        this.buildingSiteId = buildingSiteId;
        this.missionId = missionId;
        this.dataSource = dataSource;
        this.stopTimeOut = stopTimeOut;
    }

    public StopTimeoutAlarmSetDo() {
    }
}
