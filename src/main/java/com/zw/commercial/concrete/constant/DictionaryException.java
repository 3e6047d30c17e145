/*
 * Error codes 1 to 3, raised when a dictionary property cannot be deleted because a contract, a
 * task or an entry application record still uses it. Each constant uses the one-argument
 * constructor, so its HTTP status is null. The base 106200 is the same one CustomerException
 * returns.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

import org.springframework.http.HttpStatus;

public enum DictionaryException implements ErrorCodeMessage {
    /**
     * 属性已在合同中被使用，不允许删除该属性
     */
    DELETE_PROPERTY_ERROR_IN_CONTRACT(1),

    /**
     * 属性已在任务中被使用，不允许删除该属性
     */
    DELETE_PROPERTY_ERROR_IN_TASK(2),

    /**
     * 属性已在进场申请记录中被使用，不允许删除该属性
     */
    DELETE_PROPERTY_ERROR_IN_APPLY(3),
    ;

    private int code;
    private HttpStatus httpStatus;

    DictionaryException(int code) {
        this.code = code;
        this.httpStatus = null;
    }

    DictionaryException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }

    @Override
    public int startCode() {
        return 106200;
    }

    @Override
    public int getCode() {
        return code;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
