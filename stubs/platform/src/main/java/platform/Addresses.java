/*
 * Stand-in for the device platform's reverse geocoding, written from the service's callers.
 */
package platform;

/**
 * An address text made from the coordinates (no map data here).
 */
public final class Addresses {

    private Addresses() {
    }

    public static String of(double longitude, double latitude) {
        return String.format("%s%.4f°, %s%.4f°附近", longitude >= 0 ? "东经" : "西经", Math.abs(longitude),
                latitude >= 0 ? "北纬" : "南纬", Math.abs(latitude));
    }
}
