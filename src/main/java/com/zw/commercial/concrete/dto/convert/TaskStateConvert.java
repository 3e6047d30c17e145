/*
 * Maps numeric task states 0 to 4 to their display names. A static map, filled once at class load
 * from values(), answers lookups by number.
 */
package com.zw.commercial.concrete.dto.convert;

import java.util.HashMap;
import java.util.Map;

public enum TaskStateConvert {
    TO_BE_AUDITED(0, "待审核"),
    UNDER_WAY(1, "进行中"),
    STOP(2, "暂停"),
    DISCONTINUE(3, "中止"),
    SUCCESS(4, "完成");

    private final Integer state;
    private final String stateName;

    /**
     * Initial capacity 5 rounds up to 8 buckets with a resize threshold of 6, so the five entries
     * fit without rehashing.
     */
    private final static Map<Integer, String> STATE_AND_NAME = new HashMap<>(5);

    static {
        // Runs after all constants are built, so every state and its name is present before the
        // first lookup.
        for (TaskStateConvert temp : TaskStateConvert.values()) {
            STATE_AND_NAME.put(temp.getState(), temp.getStateName());
        }
    }

    TaskStateConvert(Integer state, String stateName) {
        this.state = state;
        this.stateName = stateName;
    }

    public Integer getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * The int argument is autoboxed to Integer for the lookup; a state with no constant, such as
     * 5, returns null.
     */
    public static String getNameByState(int state) {
        return STATE_AND_NAME.get(state);
    }
}
