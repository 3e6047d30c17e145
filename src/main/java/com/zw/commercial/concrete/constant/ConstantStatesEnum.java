/*
 * Names the order state codes 1 to 4 for use in code; getNum returns each code, and the values
 * match the CONSTANT_STATES labels.
 */
package com.zw.commercial.concrete.constant;

/**
 * 调度订单状态
 */
public enum ConstantStatesEnum {
    /**
     * 待审核
     */
    TO_AUDIT(1),
    /**
     * 进行中
     */
    ONGOING(2),
    /**
     * 暂停
     */
    SUSPENDED(3),
    /**
     * 已完成
     */
    OFF_THE_STOCKS(4);

    ConstantStatesEnum(Integer num) {
        this.num = num;
    }

    private Integer num;

    public Integer getNum() {
        return num;
    }

}
