/*
 * Builds a snapshot of one monitored object's latest position to push to a third party. The static
 * init copies identity fields from the monitor info, and speed, mileage, time and a comma-joined
 * coordinate string from the GPS record. It fills spin state and direction only from a valid
 * positive/negative reading. Lombok supplies the accessors that init uses.
 */
package com.zw.alarm.dto.third;

import com.alibaba.fastjson.JSON;
import com.zw.common.util.DateUtil;
import com.zw.monitoring.dto.HistoryPositiveNegativeDto;
import com.zw.paas.dto.MonitorInfo;
import com.zw.paas.dto.T808GpsInfo;
import com.zw.third.util.BaiduConverter;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.Objects;

/**
 * 第三方需要处理的 指定监控对象实时位置信息
 */
@Data
public class NeedPushLastLocation {
    //监控对象 id
    private Long monitorId;

    //监控对象 name
    private String monitorName;

    //设备号
    private String deviceNumber;

    //sim卡号
    private String simCardNumber;

    //车辆自编号
    private String aliases;

    //位置列表
    private String locations;

    //定位地址
    private String address;

    //速度
    private Double gpsSpeed;

    //里程
    private Double gpsMileage;

    //定位时间
    private LocalDateTime locationTime;

    //收发车状态（虚拟里程）
    private Integer spinState;

    //收发车方向（虚拟里程）
    private Integer spinDirection;


    /**
     * Neither argument is null-checked. The spin fields stay null unless the reading below passes,
     * and carStatusTransition treats null spin data as normal status.
     */
    public static NeedPushLastLocation init(MonitorInfo monitorInfo, T808GpsInfo gpsInfo) {
        NeedPushLastLocation needPushLastLocation = new NeedPushLastLocation();
        needPushLastLocation.setMonitorId(monitorInfo.getMonitorId());
        needPushLastLocation.setMonitorName(monitorInfo.getMonitorName());
        needPushLastLocation.setDeviceNumber(monitorInfo.getDeviceNumber());
        needPushLastLocation.setSimCardNumber(monitorInfo.getSimCardNumber());
        needPushLastLocation.setAliases(monitorInfo.getAliases());
        needPushLastLocation.setLocations(convertLocations(gpsInfo));
        needPushLastLocation.setGpsSpeed(gpsInfo.getGpsSpeed());
        needPushLastLocation.setGpsMileage(gpsInfo.getGpsMileage());
        // If the GPS time string yields no value in the short year-month-day format, the current
        // local time is used instead, so locationTime is set either way.
        LocalDateTime gpsLocalDateTime = DateUtil.Y2MD_HMS_SHORT.ofDateTime(gpsInfo.getGpsTime())
                .orElse(LocalDateTime.now());
        needPushLastLocation.setLocationTime(gpsLocalDateTime);
        Object positiveNegative = gpsInfo.getPositiveNegative();
        if (positiveNegative != null) {
            // The reading arrives as an untyped object, so it is serialized to JSON and parsed
            // back to map it onto the DTO's fields.
            HistoryPositiveNegativeDto positiveNegativeDto = JSON.parseObject(JSON.toJSONString(positiveNegative),
                                                                              HistoryPositiveNegativeDto.class);
            // Only a reading whose unusual flag equals 0 is used. A null flag or any other value
            // leaves both spin fields unset.
            if (positiveNegativeDto != null && Objects.equals(positiveNegativeDto.getUnusual(), 0)) {
                needPushLastLocation.setSpinState(positiveNegativeDto.getSpinState());
                needPushLastLocation.setSpinDirection(positiveNegativeDto.getSpinDirection());
            }
        }
        return needPushLastLocation;
    }

    /**
     * location 字段编码规则
     *  依次为 经度,纬度, 原始经度,原始纬度, 再是 百度转换结果的 baidu[1],baidu[0]
     */
    private static String convertLocations(T808GpsInfo gpsInfo) {
        // The converter is given original latitude before original longitude. The string writes
        // its results index 1 first, then index 0, giving six comma-separated numbers.
        double[] baidu = BaiduConverter.convert(gpsInfo.getOriginalLatitude(), gpsInfo.getOriginalLongitude());
        return gpsInfo.getLongitude() + "," + gpsInfo.getLatitude() + "," +
                gpsInfo.getOriginalLongitude() + "," + gpsInfo.getOriginalLatitude() + "," +
                baidu[1] + "," + baidu[0];
    }
}
