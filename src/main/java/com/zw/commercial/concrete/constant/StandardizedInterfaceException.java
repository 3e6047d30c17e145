/*
 * Error codes for the standardized task interface: wrong input, edits to an approved task,
 * duplicate task numbers, failed start or finish status changes, and deleting a task that has
 * bound vehicles. Codes run 1 to 5 under base 106600, the same base TaskException returns.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

import org.springframework.http.HttpStatus;

/**
 * 类描述：标准化接口异常枚举
 *
 */
public enum StandardizedInterfaceException implements ErrorCodeMessage {
    /**
     * 信息有误
     */
    INFO_IS_ERROR(1),
    /**
     * 任务已审核，不允许编辑
     */
    TASK_HAS_APPROVED(2),
    /**
     * 任务编号已存在
     */
    TASK_NUMBER_DUPLICATE(3),
    /**
     * 开工完工状态修改失败
     */
    TASK_STATUS_MODIFICATION_FAILED(4),
    /**
     * 任务已绑定车辆，不允许删除
     */
    TASK_HAS_VEHICLE(5),
    ;

    private final int code;
    private final HttpStatus httpStatus;

    /**
     * All five constants use this constructor, so their HTTP status is null.
     */
    StandardizedInterfaceException(int code) {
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

    StandardizedInterfaceException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }
}
