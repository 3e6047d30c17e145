/*
 * Fixes the set of contract business-number prefixes; each constant stores its code in a final
 * field that getCode returns unchanged.
 */
package com.zw.commercial.concrete.dto;

/**
 * 合同业务编号前缀
 *
 */
public enum CodePrefixEnum {

    /**
     * 合同业务编号常量
     */
    SH("SH"),
    OR("OR"),
    FZ("FZ"),
    YD("YD"),
    BLANK(""),
    CU("CU");

    public String getCode() {
        return code;
    }

    private final String code;

    CodePrefixEnum(String code) {
        this.code = code;
    }
}
