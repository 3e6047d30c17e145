/*
 * Immutable snapshot of one vehicle's position, holding plate, alias, status, longitude, latitude
 * and GPS time as strings that are set only through the constructor.
 */
package com.zw.third.dto.resp;

public class ZhGpsResp {

    /**车牌号*/
    private final String brand;
    /**别名*/
    private final String alias;
    /**车辆状态*/
    private final String status;
    /**经度*/
    private final String longitude;
    /**纬度*/
    private final String latitude;
    /**
     * Time of the GPS fix, kept as the text the caller supplied.
     */
    private final String gpsTime;

    /**
     * Stores each argument as given, with no parsing, trimming or null checks, so the coordinate
     * and time formats are set by whoever builds the object.
     */
    public ZhGpsResp(String brand, String alias, String status, String longitude, String latitude, String gpsTime) {
        this.brand = brand;
        this.alias = alias;
        this.status = status;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gpsTime = gpsTime;
    }

    public String getBrand() {
        return brand;
    }

    public String getAlias() {
        return alias;
    }

    public String getStatus() {
        return status;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getGpsTime() {
        return gpsTime;
    }
}
