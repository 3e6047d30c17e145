/*
 * Holds the key, serial number and source attached to third-party requests. Equality and hashing
 * use serialNo alone, so two instances with the same serial number but a different key or source
 * are equal and count as one entry in a set or map.
 */
package com.zw.third.handler;

import java.util.Objects;

/**
 * 请求认证
 */
public class ZlAuth {
    /**
     * 密钥
     */
    private String key;
    /**
     * 序列号
     */
    private String serialNo;
    /**
     * 来源
     */
    private String from;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZlAuth zlAuth = (ZlAuth) o;
        return Objects.equals(serialNo, zlAuth.serialNo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serialNo);
    }

    public String getKey() {
        return key;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getFrom() {
        return from;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
