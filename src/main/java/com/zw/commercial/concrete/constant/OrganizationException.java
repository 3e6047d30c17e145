/*
 * Two organization error codes under base 101300: EXIST_FACTORY with 1 and EXIST_CUSTOMER with 2.
 * Neither constant has an HTTP status field.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

/**
 * 描述:组织异常枚举
 *
 */
public enum OrganizationException implements ErrorCodeMessage {
    EXIST_FACTORY(1),
    EXIST_CUSTOMER(2),
    ;

    private int code;

    OrganizationException(int code) {
        this.code = code;
    }

    @Override
    public int startCode() {
        return 101300;
    }

    @Override
    public int getCode() {
        return code;
    }

}
