// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util.commonenum;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Functional types of a terminal device, by code.
 */
public enum FunctionalTypeEnum {
    SIMPLE_CAR_TERMINAL(1, "简易型车机"),
    DRIVING_RECORDER(2, "行车记录仪"),
    INTERCOM(3, "对讲设备"),
    HAND_MIC(4, "手咪设备"),
    LONG_STANDBY(5, "超长待机设备"),
    LOCATOR(6, "定位终端");

    /**
     * Code to name, in the order above.
     */
    public static final Map<Integer, String> FUNCTIONAL_TYPE_AND_NAME_MAP;

    static {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (FunctionalTypeEnum type : values()) {
            map.put(type.code, type.name);
        }
        FUNCTIONAL_TYPE_AND_NAME_MAP = Collections.unmodifiableMap(map);
    }

    private final int code;
    private final String name;

    FunctionalTypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
