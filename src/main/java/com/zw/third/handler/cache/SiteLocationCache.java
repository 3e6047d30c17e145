/*
 * Maps each construction site id to a "longitude,latitude" string, built by init from site records
 * and kept current by update and remove; the A000 handler reads it to compute a vehicle's distance
 * to its work order's site and to send that site's coordinates.
 */
package com.zw.third.handler.cache;

import com.zw.commercial.concrete.domain.ConstructionSiteDo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

public class SiteLocationCache {

    private static final Map<Long, String> cache = new ConcurrentHashMap<>(16);

    public static void init(List<ConstructionSiteDo> siteDos) {
        if (CollectionUtils.isEmpty(siteDos)) {
            return;
        }
        for (ConstructionSiteDo siteDo : siteDos) {
            cache.put(siteDo.getId(), siteDo.getLongitude() + "," + siteDo.getLatitude());
        }
    }

    public static void update(Long siteId, String locations) {
        cache.put(siteId, locations);
    }

    public static void remove(Long siteId) {
        cache.remove(siteId);
    }

    public static String get(Long siteId) {
        return cache.get(siteId);
    }

}
