// Stand-in for the Baidu location SDK (a device), which is not served here: see README.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
