/*
 * Holds the latest location of each monitor in a static map keyed by monitor id. init fills it
 * from JSON strings, and updateLocation replaces an entry whenever a new fix arrives. Addresses
 * are resolved separately and written back through updateAddress, which accepts an address only
 * for the coordinates it was looked up for. updateLocation copies an existing address onto the new
 * object when the coordinates have not changed, so a repeated fix needs no new lookup.
 */
package com.zw.third.handler.cache;

import com.alibaba.fastjson.JSON;
import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.paas.dto.MonitorInfo;
import com.zw.paas.dto.MonitorLocationData;
import com.zw.paas.dto.T808GpsInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class MonitorLocationCache {

    private static final Map<Long, NeedPushLastLocation> cache = new ConcurrentHashMap<>(16);

    public static void init(List<String> locationList) {
        for (String locationData : locationList) {
            // Each string must be a JSON object whose "data" field maps to MonitorLocationData; a
            // record without that field gives null and is skipped.
            MonitorLocationData location = JSON.parseObject(locationData).getObject("data", MonitorLocationData.class);
            if (location == null) {
                continue;
            }
            MonitorInfo monitorInfo = location.getMonitorInfo();
            T808GpsInfo gpsInfo = location.getGpsInfo();
            cache.put(monitorInfo.getMonitorId(), NeedPushLastLocation.init(monitorInfo, gpsInfo));
        }
    }

    public static NeedPushLastLocation getLocation(Long moId) {
        return cache.get(moId);
    }

    public static void updateAddress(Long moId, String locations, String address) {
        NeedPushLastLocation needPushLastLocation = cache.get(moId);
        if (needPushLastLocation == null) {
            return;
        }
        //可能经历了多次定位，两次的定位是一致的，但是无法知道本次定位请求的到的地址和上次定位是不是一致的，所以这里判断当前的定位数据是不是查询地址的数据
        if (!Objects.equals(locations, needPushLastLocation.getLocations())) {
            return;
        }
        needPushLastLocation.setAddress(address);
    }

    public static void updateLocation(Long moId, NeedPushLastLocation location) {
        NeedPushLastLocation oldNeedPushLastLocation = cache.get(moId);
        if (oldNeedPushLastLocation != null) {
            String oldAddress = oldNeedPushLastLocation.getAddress();
            // A blank old address, or coordinates that differ, leave the new object's own address
            // as it is.
            if (StringUtils.isNotBlank(oldAddress) && Objects.equals(oldNeedPushLastLocation.getLocations(), location.getLocations())) {
                location.setAddress(oldAddress);
            }
        }
        cache.put(moId, location);
    }
}
