// Stand-in for the Baidu location SDK (a device), which is not served here: see README.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each registered listener the phone's last known location (Android's LocationManager):
 * at start(), again every scan span until stop(), and at each requestLocation().
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mHandler.removeCallbacks(mScan);
        requestLocation();
        if (mOption.scanSpan >= 1000) {
            mHandler.postDelayed(mScan, mOption.scanSpan);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mScan);
    }

    public void requestLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last == null) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(new BDLocation(last));
        }
    }
}
