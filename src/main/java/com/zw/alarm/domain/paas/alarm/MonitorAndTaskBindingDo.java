/*
 * Binds a list of monitor ids to one mission within a factory and building site; the generated
 * all-args constructor takes the fields in declaration order.
 */
package com.zw.alarm.domain.paas.alarm;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 监控与任务绑定
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MonitorAndTaskBindingDo {

    private Long missionId;

    private List<Long> monitorId;

    private Long factoryId;

    private Long buildingSiteId;
}
