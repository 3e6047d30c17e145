/*
 * Carries four authentication values (key, systemTime, randomCode and signature) as one mutable
 * object with a getter and setter for each field.
 */
package com.zw.third.dto.req;

public class ShAuthReq {
    private String key;
    private long systemTime;
    private String randomCode;
    private String signature;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so every
     * instance must be built with all four values; systemTime is a primitive long and so can never
     * be null.
     */
    public ShAuthReq(String key, long systemTime, String randomCode, String signature) {
        this.key = key;
        this.systemTime = systemTime;
        this.randomCode = randomCode;
        this.signature = signature;
    }


}
