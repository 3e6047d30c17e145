/*
 * Tells where a fence came from: getNum gives 0 for a terminal fence and 1 for a platform fence.
 */
package com.zw.commercial.concrete.constant;

/**
 * 围栏来源
 *
 */
public enum FenceSourceTypeEnum {

    TERMINAL_FENCE(0),
    PLATFORM_FENCE(1);

    private final Integer num;

    FenceSourceTypeEnum(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }
}
