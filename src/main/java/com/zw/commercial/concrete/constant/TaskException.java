/*
 * Error codes for creating, dispatching, changing and cancelling concrete tasks, covering contract
 * state, vehicle, driver, tower and load checks. Codes are explicit and unique under base 106600,
 * which StandardizedInterfaceException also returns.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

import org.springframework.http.HttpStatus;

/**
 * 任务异常枚举
 */
public enum TaskException implements ErrorCodeMessage {
    CURRENT_CONTRACT_IS_NOT_UNDERWAY_STATE(1),
    CONTRACT_IS_NOT_FOUNT(2),
    TASK_ORGANIZATION_NOT_EQUALS_CONTRACT(3),
    /**
     * This is the only constant given an HTTP status, NOT_FOUND. Every other constant uses the
     * one-argument constructor and gets null.
     */
    VEHICLE_NOT_AVAILABLE(4, HttpStatus.NOT_FOUND),
    WRONG_VEHICLE_STATE(5),
    WRONG_VEHICLE_FACTORY_BINDING(6),
    INVALID_TOWER(7),
    WRONG_TASK_STATE_VEHICLE(8),
    WRONG_TASK_STATE_ORDER(9),
    DUPLICATED_TASK_DRIVER_AT_SAME_TIME(11),
    DRIVER_NOT_AVAILABLE(12),
    MAX_LOAD_CAPACITY_REACHED(13),
    CONCRETE_STRENGTH_NOT_UNIQUE(14),
    OPERATION_FAILED_TASK_STATUS_CHANGED(15),
    TASK_NOT_PERFORMED(20),
    VEHICLE_NOT_SUPPLYING(21),
    DISPATCH_STATE_CHANGED(22),
    CANCEL_FAILED_LEFTOVER_APPLIED(23),
    CANCEL_FAILED_LEFTOVER_APPROVED(24),
    CONTRACT_IS_NOT_PENDING(25),
    DISPATCH_STATUS_CHANGED(26),
    OVERLOADED(27),
    TASK_DELETE_FAILING(30),
    TASK_UPDATE_FAILING(31),
    TASK_ID_CAN_NOT_NULL(32),
    TASK_STATE_IS_CHANGE(33),
    FACTORY_NO_VEHICLES_AVAILABLE(34),
    CURRENT_CONTRACT_IS_NOT_TO_BE_CONFIRM(35),
    CONTRACT_DAY_EXCEED(36),
    CONTRACT_DELIVERY_EXCEED(37),
    CONTRACT_MONEY_EXCEED(38),
    /**
     * Codes 45 to 47 are declared before 39 to 44, so declaration order is not code order. No
     * constant holds 10, 16 to 19, 28 or 29. Check the listed numbers before picking one for a new
     * constant.
     */
    TASK_HAS_VEHICLE_DISPATCH_STATE_SUPPLYING(45),
    TASK_STATE_IS_UN_CONFIRM(46),
    TASK_STATE_IS_UN_DOING(47),
    TASK_REVOCATION_FAILED(39),
    TASK_ADD_FAILED(40),
    /**
     * 任务已存在回执单或存在审核通过回执单
     */
    LEFTOVER_EXISTS_AND_CHECKED(41),
    /**
     * 运力搬运次数需为大于0的正整数
     */
    CARRY_TIMES_EXISTS(42),
    /**
     *送料方式、泵送方式不存在或已删除
     */
    INVALID_POURING_METHOD(43),
    /**
     * 合同存在进行中的任务
     */
    CONTRACT_HAS_PROGRESSING_TASK(44),
    ;

    /**
     * 错误码
     */
    private final int code;
    private final HttpStatus httpStatus;

    TaskException(int code) {
        this.code = code;
        this.httpStatus = null;
    }

    @Override
    public int startCode() {
        return 106600;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    TaskException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }
}
