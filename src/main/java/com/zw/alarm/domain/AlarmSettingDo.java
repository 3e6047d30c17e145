/*
 * Holds one alarm setting: whether an alarm type is enabled, and with what parameter, for a task,
 * a monitor or another object. Lombok's @Data generates its accessors.
 */
package com.zw.alarm.domain;

import lombok.Data;

import java.util.Date;

@Data
public class AlarmSettingDo {
    /**
     * These are the allowed values of relationType, and that value says what kind of object
     * relationId points to.
     */
    public static final int RELATION_TYPE_TASK = 0;
    public static final int RELATION_TYPE_MONITOR = 1;
    public static final int RELATION_TYPE_OTHER = 2;
    //主键id
    private Long id;
    //关联类型
    private Integer relationType;
    //关联对象id
    private Long relationId;
    //报警类型id
    private Long alarmTypeId;
    //参数
    private String parameterValue;
    //是否开启
    private Integer enabled;
    //创建时间
    private Date createDataTime;
    //创建人
    private Long createDataUserId;
}
