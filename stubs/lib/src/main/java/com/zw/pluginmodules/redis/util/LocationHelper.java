// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.dto.LastLocation;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Last locations of monitors, as the device platform keeps them in Redis database 15: one key
 * POSITION_INFO:&lt;clientId&gt;:&lt;monitorId&gt; per monitor, holding
 * {"data": {"monitorInfo": {"monitorId": ...}, "gpsInfo": {"longitude": ..., "latitude": ..., "gpsSpeed": ...}}}.
 */
@Component
public class LocationHelper {
    public static final int LOCATION_DB = 15;
    public static final String LOCATION_KEY_PREFIX = "POSITION_INFO:";

    private final RedisHelper redisHelper;
    private final PAASClientProperty paasClientProperty;

    public LocationHelper(RedisHelper redisHelper, PAASClientProperty paasClientProperty) {
        this.redisHelper = redisHelper;
        this.paasClientProperty = paasClientProperty;
    }

    /**
     * The stored location JSON of each monitor that has one.
     */
    public List<String> lastLocationInfos(Collection<Long> monitorIds) {
        List<String> keys = new LinkedHashSet<>(monitorIds).stream()
                .map(id -> LOCATION_KEY_PREFIX + paasClientProperty.getClientId() + ":" + id)
                .collect(Collectors.toList());
        return redisHelper.mget(LOCATION_DB, keys).stream().filter(StringUtils::isNotBlank)
                .collect(Collectors.toList());
    }

    /**
     * Monitor id to its last location; monitors without one are absent.
     */
    public Map<Long, LastLocation> lastLocations(Collection<Long> monitorIds) {
        Map<Long, LastLocation> result = new HashMap<>(monitorIds.size());
        for (String json : lastLocationInfos(monitorIds)) {
            JSONObject data = JSON.parseObject(json).getJSONObject("data");
            if (data == null || data.getJSONObject("monitorInfo") == null || data.getJSONObject("gpsInfo") == null) {
                continue;
            }
            JSONObject gpsInfo = data.getJSONObject("gpsInfo");
            LastLocation location = new LastLocation();
            location.setMonitorId(data.getJSONObject("monitorInfo").getLong("monitorId"));
            location.setLongitude(gpsInfo.getDouble("longitude"));
            location.setLatitude(gpsInfo.getDouble("latitude"));
            location.setGpsSpeed(gpsInfo.getDouble("gpsSpeed"));
            result.put(location.getMonitorId(), location);
        }
        return result;
    }

    /**
     * Monitor id to "longitude,latitude" of its last location.
     */
    public Map<Long, String> lastLocationsAddress(Collection<Long> monitorIds) {
        Map<Long, String> result = new HashMap<>(monitorIds.size());
        lastLocations(monitorIds).forEach((id, location) ->
                result.put(id, location.getLongitude() + "," + location.getLatitude()));
        return result;
    }

    /**
     * This service's client id on the device platform (setting paas.client.client-id); it names
     * the platform's location keys.
     */
    @Data
    @Component
    @ConfigurationProperties(prefix = "paas.client")
    public static class PAASClientProperty {
        private String clientId;
    }
}
