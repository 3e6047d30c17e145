/*
 * Holds the not-unloaded alarm setting for one mission, keyed by factory, building site and data
 * source, as a Lombok @Data bean. The flag is inverted: 0 (ABNORMAL_UNLOAD_TRIGGER) marks an
 * alarm, and 1 marks none.
 */
package com.zw.alarm.domain.paas.alarm;

import lombok.Data;

/**
 * @Description: 未卸料报警
 */
@Data
public class AbnormalUnloadingAlarmSetDo {

    /**
     * 未卸料
     */
    public static final int ABNORMAL_UNLOAD_TRIGGER = 0;
    /**
     * 未发生报警
     */
    public static final int ABNORMAL_UNLOAD_NOT_TRIGGER = 1;

    private Long factoryId;

    private Long buildingSiteId;

    private Long missionId;

    private Integer dataSource;

    /**
     * 0：发生报警  1：未发生报警
     *
     * @see #ABNORMAL_UNLOAD_TRIGGER
     * @see #ABNORMAL_UNLOAD_NOT_TRIGGER
     */
    private Integer abnormalUnload;

    public AbnormalUnloadingAlarmSetDo(Long factoryId, Long buildingSiteId, Long missionId, Integer dataSource, Integer abnormalUnload) {
        this.factoryId = factoryId;
        this.buildingSiteId = buildingSiteId;
        this.missionId = missionId;
        this.dataSource = dataSource;
        this.abnormalUnload = abnormalUnload;
    }

    /**
     * Declaring the five-argument constructor removes Java's implicit default one, so this keeps
     * an empty instance available for the setters to fill.
     */
    public AbnormalUnloadingAlarmSetDo() {
    }
}
