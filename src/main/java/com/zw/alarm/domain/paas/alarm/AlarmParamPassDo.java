package com.zw.alarm.domain.paas.alarm;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 下发给平台的单项报警参数：报警类型与该类型的参数对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AlarmParamPassDo {

    /**
     * 报警类型，如 14000 运输时间超时
     */
    private Integer alarmType;

    /**
     * 该报警类型的参数，如 TransportTimeoutAlarmSetDo
     */
    private Object param;
}
