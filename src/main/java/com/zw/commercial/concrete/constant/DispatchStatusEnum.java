/*
 * Maps each vehicle dispatch status to the integer 0 to 4 returned by getNum, in declaration
 * order.
 */
package com.zw.commercial.concrete.constant;

/**
 * 调度状态枚举
 *
 */
public enum DispatchStatusEnum {

    DRIVING_CAR(0),
    FREE_INSIDE_THE_FACTORY(1),
    FREE_OUTSIDE_THE_FACTORY(2),
    RESTING(3),
    IN_MAINTENANCE(4);

    private final Integer num;

    DispatchStatusEnum(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }
}
