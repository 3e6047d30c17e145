/*
 * Holds one error, UPDATE_ERROR, for a failed update of professional staff records, with relative
 * code 1 under base 101400.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

/**
 * 描述:专业人员异常枚举
 *
 */
public enum ProfessionalsException implements ErrorCodeMessage {
    /**
     * 更新失败
     */

    UPDATE_ERROR(1),
    ;

    private int code;

    ProfessionalsException(int code) {
        this.code = code;
    }

    @Override
    public int startCode() {
        return 101400;
    }

    @Override
    public int getCode() {
        return code;
    }
}
