/*
 * Carries one alarm or reminder message for a user, tied to a related object. Lombok supplies the
 * accessors and a no-argument constructor next to the explicit all-field one.
 */
package com.zw.alarm.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RemindInfoDo {
    /**
     * These are the values of remindType, matching its field comment: 0 is an alarm and 1 is a
     * reminder.
     */
    public static final int REMIND_TYPE_ALARM = 0;
    public static final int REMIND_TYPE_REMIND = 1;
    //告警类型  0-报警，1-提醒
    private Integer remindType;
    //关联对象id
    private Long relationId;
    //告警类型
    private Integer alarmType;
    //告警内容
    private String remindContent;
    //用户id
    private Long userId;
    //报警日期
    private String alarmStartTime;

    /**
     * Arguments are assigned in the order given, so callers must not swap the two Long or the two
     * String parameters, because the compiler cannot catch that.
     */
    public RemindInfoDo(Integer remindType, Long relationId, Integer alarmType,
                        String remindContent, Long userId, String alarmStartTime) {
        this.remindType = remindType;
        this.relationId = relationId;
        this.alarmType = alarmType;
        this.remindContent = remindContent;
        this.userId = userId;
        this.alarmStartTime = alarmStartTime;
    }
}
