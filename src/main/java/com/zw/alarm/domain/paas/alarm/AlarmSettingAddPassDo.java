/*
 * Request body for adding alarm indicator settings. The type picks task (10) or monitor (11)
 * settings, identification names that task or monitor, and paramList holds the parameters to set.
 */
package com.zw.alarm.domain.paas.alarm;

import java.util.List;

import lombok.Data;

/**
 * @Description: 报警指标设置（新增）
 */
@Data
public class AlarmSettingAddPassDo {

    /**
     * 任务类报警设置
     */
    public static final int TYPE_TASK_ALARM_SET = 10;

    /**
     * 监控类报警设置
     */
    public static final int TYPE_MONITOR_ALARM_SET = 11;

    /**
     * 10：任务
     * 11：监控
     */
    private Integer type;

    /**
     * 任务或者监控id
     */
    private String identification;

    /**
     * 传参
     */
    private List<AlarmParamPassDo> paramList;

    /**
     * The list reference is kept as passed, so later changes to the caller's list show up in this
     * object.
     */
    public AlarmSettingAddPassDo(Integer type, String identification, List<AlarmParamPassDo> paramList) {
        this.type = type;
        this.identification = identification;
        this.paramList = paramList;
    }

    public AlarmSettingAddPassDo() {
    }
}
