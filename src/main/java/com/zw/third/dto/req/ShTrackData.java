/*
 * Holds four values fixed at construction (chepai, gpsDate, x and y), each a String exposed only
 * through a getter, so an instance never changes once built.
 */
package com.zw.third.dto.req;

public class ShTrackData {

    private final String chepai;
    private final String gpsDate;
    private final String x;
    private final String y;

    public String getChepai() {
        return chepai;
    }

    public String getGpsDate() {
        return gpsDate;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    /**
     * Arguments are stored as given, with no parsing, trimming or null checks.
     */
    public ShTrackData(String chepai, String gpsDate,String x,String y) {
        this.chepai = chepai;
        this.gpsDate = gpsDate;
        this.x = x;
        this.y = y;
    }
}
