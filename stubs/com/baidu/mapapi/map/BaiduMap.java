// Stand-in for the Baidu map SDK (a renderer), which is not served here: see README.
package com.baidu.mapapi.map;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the map is given, and logs each change under the tag BaiduMap, instead of drawing it.
 */
public class BaiduMap {
    private static final String TAG = "BaiduMap";

    private MyLocationConfiguration mLocationConfiguration;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MapStatus mMapStatus;
    private final List<OverlayOptions> mOverlays = new ArrayList<>();

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
        Log.i(TAG, "location layer mode " + configuration.locationMode);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        Log.i(TAG, "location layer " + (enabled ? "on" : "off"));
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        Log.i(TAG, "my location " + data.latitude + ", " + data.longitude + " ±" + data.accuracy + "m");
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Unlike the SDK, which animates the map toward the new status, this stores it at once, so
        // getMapStatus returns it straight away.
        mMapStatus = update.status;
        Log.i(TAG, "centre " + mMapStatus.target + " zoom " + mMapStatus.zoom);
    }

    public void clear() {
        mOverlays.clear();
        Log.i(TAG, "overlays cleared");
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        Log.i(TAG, "overlay added: " + options);
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }
}
