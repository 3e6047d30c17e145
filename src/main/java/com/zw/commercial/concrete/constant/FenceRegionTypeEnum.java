/*
 * Maps each fence region type to the integer from getNum, from 0 for an ordinary region through 5
 * for an accident-prone point. Compare getNum results with equals, because they are boxed Integer
 * values.
 */
package com.zw.commercial.concrete.constant;

/**
 * 区域类型枚举值
 *
 */
public enum FenceRegionTypeEnum {
    /**
     * 普通区域
     */
    ORDINARY_REGION(0),

    /**
     * 禁入区
     */
    DANGER_REGION(1),

    /**
     * 违规作业区域
     */
    VIOLATION_REGION(2),

    /**
     * 休息区域
     */
    REST_REGION(3),

    /**
     * 接点
     */
    CONNECTION_POINT(4),

    /**
     * 事故易发点
     */
    RISK_CONTROL_POINT(5);




    private final Integer num;

    FenceRegionTypeEnum(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }
}
