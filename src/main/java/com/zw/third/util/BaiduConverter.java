/*
 * Converts a WGS-84 position to BD-09 in two steps. First, wgs84ToGcj02 adds a polynomial offset,
 * computed around longitude 105 and latitude 35 and scaled from metres to degrees on the Krasovsky
 * ellipsoid. Then gcj02ToBd09 rotates and stretches the point and adds a fixed shift. Both steps
 * take and return latitude first. The class holds no state and cannot be instantiated.
 */
package com.zw.third.util;

/**
 * 坐标转换：设备上报的原始 WGS-84 坐标转为百度地图的 BD-09 坐标（先转 GCJ-02，再加百度偏移）。
 * 中国境外的坐标不做国测局偏移。
 */
public final class BaiduConverter {

    /**
     * 克拉索夫斯基椭球长半轴
     */
    private static final double A = 6378245.0;

    /**
     * 克拉索夫斯基椭球第一偏心率平方
     */
    private static final double EE = 0.00669342162296594323;

    /**
     * Factor applied to degrees inside the sine and cosine terms of the BD-09 step.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private BaiduConverter() {
    }

    /**
     * WGS-84 转 BD-09
     *
     * @param latitude  WGS-84 纬度
     * @param longitude WGS-84 经度
     * @return {百度纬度, 百度经度}
     */
    public static double[] convert(double latitude, double longitude) {
        // The GCJ-02 result keeps latitude at index 0, which matches the argument order of
        // gcj02ToBd09.
        double[] gcj = wgs84ToGcj02(latitude, longitude);
        return gcj02ToBd09(gcj[0], gcj[1]);
    }

    /**
     * @return {GCJ-02 纬度, GCJ-02 经度}
     */
    private static double[] wgs84ToGcj02(double latitude, double longitude) {
        // Points outside the box skip the offset but still get the BD-09 shift in convert. For
        // example, (0, 0) comes out as (0.006, 0.0065), because z is 0 and only the constant
        // shifts remain.
        if (outOfChina(latitude, longitude)) {
            return new double[]{latitude, longitude};
        }
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLon = transformLon(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the offsets into degrees. Latitude goes through the meridian radius of curvature,
        // and longitude through the prime-vertical radius times the cosine of latitude, so the
        // same dLon gives more degrees toward the poles.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{latitude + dLat, longitude + dLon};
    }

    /**
     * @return {BD-09 纬度, BD-09 经度}
     */
    private static double[] gcj02ToBd09(double latitude, double longitude) {
        double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * X_PI);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }

    /**
     * A plain latitude and longitude rectangle: every point inside it gets the offset.
     */
    private static boolean outOfChina(double latitude, double longitude) {
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
