/*
 * Maps each task status to 0 to 4. StateEnum rejects 0 and 1 for a suspended contract and requires
 * 3 or 4 for a finished one.
 */
package com.zw.commercial.concrete.constant;

/**
 * 任务状态枚举值
 *
 */
public enum TaskStatusEnum {
    /**
     * 待审核
     */
    TO_BE_AUDITED(0),
    /**
     * 进行中
     */
    DOING(1),
    /**
     * 暂停
     */
    PAUSE(2),
    /**
     * 停止
     */
    STOP(3),
    /**
     * 已完成
     */
    COMPLETED(4);

    private Integer num;

    TaskStatusEnum(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }
}
