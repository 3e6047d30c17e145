/*
 * Error codes for unit-price and contract checks, plugged into the shared ErrorCodeMessage
 * contract. Each constant carries a small local code from 1 to 6, while startCode gives the same
 * base of 106_900 for the whole enum.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

import org.springframework.http.HttpStatus;

public enum UnitPriceException implements ErrorCodeMessage {

    /**
     * 合同不存在
     */
    CONTRACT_IS_NOT_FOUNT(1),
    /**
     * 合同状态未审核
     */
    CONTRACT_STATUS_TO_AUDIT(2),
    /**
     *结算诉讼不是在外诉讼状态
     */
    SETTLE_A_LAWSUIT_IS_TRUE(3),
    /**
     *调价时间必须不同
     */
    ADJUST_DATE_SHOULD_BE_UNIQUE(4),
    /**
     *状态不是待审核
     */
    STATE_IS_NOT_TO_AUDIT(5),
    /**
     *调价时间必须大于当天
     */
    ADJUST_DATE_SHOULD_AFTER_TODAY(6);

    /**
     * Every constant is built with this constructor, so getHttpStatus returns null for all six.
     */
    UnitPriceException(int code) {
        this.code = code;
        this.httpStatus = null;
    }

    @Override
    public int startCode() {
        // One base shared by all constants here, kept apart from the per-constant code returned by
        // getCode.
        return 106_900;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public HttpStatus getHttpStatus() {
        return this.httpStatus;
    }

    private final int code;
    private final HttpStatus httpStatus;

    UnitPriceException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }

}
