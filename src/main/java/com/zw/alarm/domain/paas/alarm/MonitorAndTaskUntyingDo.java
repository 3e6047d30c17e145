/*
 * Request to unbind monitors from one mission, holding the monitor ids as any Collection.
 */
package com.zw.alarm.domain.paas.alarm;

import java.util.Collection;
import java.util.Collections;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 解绑监控与任务
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MonitorAndTaskUntyingDo {

    private Long missionId;

    private Collection<Long> monitorId;

    /**
     * Wraps one id in an immutable singletonList, so adding to the collection later throws
     * UnsupportedOperationException; a null id yields a one-element list holding null.
     */
    public MonitorAndTaskUntyingDo(Long missionId, Long monitorId) {
        this.missionId = missionId;
        this.monitorId = Collections.singletonList(monitorId);
    }
}
