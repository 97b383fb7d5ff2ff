// Stand-in for the Baidu location SDK (a device), which is not served here: see README.
package com.baidu.location;

import android.location.Location;

/**
 * One fix, taken from an Android Location.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    public BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
