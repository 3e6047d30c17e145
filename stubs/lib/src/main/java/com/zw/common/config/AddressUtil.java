// Stands in for the maker's library (com.zw.common.config), written from the project's callers.
package com.zw.common.config;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

/**
 * Reverse geocoding stand-in: no geocoding service is at hand, so the address of a point is made
 * from its coordinates, as "longitude,latitude".
 */
@Component
public class AddressUtil {

    /** A "longitude,latitude" pair of decimal numbers. */
    private static final Pattern LOCATION = Pattern.compile("^-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?$");

    /** True when the text is a "longitude,latitude" pair. */
    public boolean judgeAddressFormat(String location) {
        return location != null && LOCATION.matcher(location.trim()).matches();
    }

    public String getAddress(String longitude, String latitude) {
        return longitude.trim() + "," + latitude.trim();
    }

    public String getAddress(Double longitude, Double latitude) {
        return getAddress(String.valueOf(longitude), String.valueOf(latitude));
    }

    /** Addresses of the ';'-separated "longitude,latitude" pairs, keyed by pair. */
    public Map<String, String> getAddressPairMap(String locations) {
        return getAddressPairMap(Arrays.asList(locations.split(";")));
    }

    /**
     * Addresses of the given locations, keyed by "longitude,latitude". A location is a
     * comma-separated list of coordinates whose first two values are the longitude and latitude
     * (further values, other coordinate systems, are not read); others are left out.
     */
    public Map<String, String> getAddressPairMap(Collection<String> locations) {
        Map<String, String> result = new LinkedHashMap<>();
        for (String location : locations) {
            String[] parts = location.trim().split(",");
            if (parts.length >= 2 && judgeAddressFormat(parts[0].trim() + "," + parts[1].trim())) {
                String pair = parts[0].trim() + "," + parts[1].trim();
                result.put(pair, getAddress(parts[0], parts[1]));
            }
        }
        return result;
    }
}
