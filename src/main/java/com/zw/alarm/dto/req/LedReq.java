/*
 * Holds LED display settings for three trip phases, one LedSettingDto each, through hand-written
 * getters and setters instead of Lombok.
 */
package com.zw.alarm.dto.req;

import com.zw.alarm.dto.LedSettingDto;

public class LedReq {

    /**
     * 在途 制式设置
     */
    private LedSettingDto onGoing;

    /**
     * 上工地 制式设置
     */
    private LedSettingDto onSite;

    /**
     * 回途 制式设置
     */
    private LedSettingDto returnTrip;

    /**
     * Each getter returns the stored reference itself, so an unset phase reaches callers as null.
     */
    public LedSettingDto getOnGoing() {
        return onGoing;
    }

    public void setOnGoing(LedSettingDto onGoing) {
        this.onGoing = onGoing;
    }

    public LedSettingDto getOnSite() {
        return onSite;
    }

    public void setOnSite(LedSettingDto onSite) {
        this.onSite = onSite;
    }

    public LedSettingDto getReturnTrip() {
        return returnTrip;
    }

    public void setReturnTrip(LedSettingDto returnTrip) {
        this.returnTrip = returnTrip;
    }
}
