// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.util;

import java.util.List;

/**
 * Fence geometry on WGS-84 coordinates.
 */
public final class FenceUtil {

    /** mean earth radius in kilometres */
    private static final double EARTH_RADIUS_KM = 6371.0088;

    private FenceUtil() {
    }

    /**
     * Whether the point lies inside the polygon whose vertices are given, in order, by the two
     * lists (ray casting; a point on an edge counts as inside). Fewer than three vertices: false.
     */
    public static boolean checkIsInPolygonFence(List<Double> longitudes, List<Double> latitudes,
                                                Double longitude, Double latitude) {
        int n = Math.min(longitudes.size(), latitudes.size());
        if (n < 3 || longitude == null || latitude == null) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = longitudes.get(i), yi = latitudes.get(i);
            double xj = longitudes.get(j), yj = latitudes.get(j);
            if (onSegment(longitude, latitude, xi, yi, xj, yj)) {
                return true;
            }
            if ((yi > latitude) != (yj > latitude)
                    && longitude < (xj - xi) * (latitude - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Great-circle distance in kilometres between two locations, each a "longitude,latitude"
     * string (further comma-separated values are ignored).
     */
    public static double calculateDistance(String locations, String otherLocations) {
        String[] a = locations.split(",");
        String[] b = otherLocations.split(",");
        return distance(Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim()),
                Double.parseDouble(b[0].trim()), Double.parseDouble(b[1].trim()));
    }

    /**
     * Great-circle (haversine) distance in kilometres.
     */
    private static double distance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude2 - longitude1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static boolean onSegment(double x, double y, double x1, double y1, double x2, double y2) {
        double cross = (x - x1) * (y2 - y1) - (y - y1) * (x2 - x1);
        return Math.abs(cross) < 1e-12
                && x >= Math.min(x1, x2) && x <= Math.max(x1, x2)
                && y >= Math.min(y1, y2) && y <= Math.max(y1, y2);
    }
}
