/*
 * Answers whether the active network is Wi-Fi, using a context stored once by init; init must run
 * before any other call, since the connectivity service is fetched from that context each time.
 */
package gao.ghqlibrary.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络辅助
 */
public class NetWorkHelper {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static ConnectivityManager getConnectivityManager(){
        return (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 检查是否为wifi网络
     */
    public static boolean isWifi() {
        ConnectivityManager manager = getConnectivityManager();
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }



}
