// Stand-in for the Baidu map SDK (a renderer), which is not served here: see README.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A plain grey area that keeps its BaiduMap; it draws no map.
 */
public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
        Log.i("MapView", "onResume");
    }

    public void onPause() {
        Log.i("MapView", "onPause");
    }

    public void onDestroy() {
        Log.i("MapView", "onDestroy");
    }
}
