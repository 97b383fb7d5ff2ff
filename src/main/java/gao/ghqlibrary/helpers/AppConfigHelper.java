/*
 * Offers static helpers for the package, device and status bar, all of which use the Context
 * stored by init. init must run before any of them, or sContext is null. It also holds a
 * process-wide guard against repeated clicks.
 */
package gao.ghqlibrary.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AppConfigHelper {

    private static Context sContext;


    public static void init(Context context) {
        sContext = context;
    }

    /**
     * One timestamp shared by every caller of isFastDoubleClick.
     */
    private static long lastClickTime;

    /**
     * 快速点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    public static boolean isFastDoubleClick(int delayTime) {
        long time = System.currentTimeMillis();
        // With delay 500 and a last accepted click at 1000, a call at 1300 returns true and keeps
        // 1000. A call at 1600 returns false and records 1600.
        if (time - lastClickTime < delayTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getResScheme(int imageRes) {
        return "res://" + sContext.getPackageName() + "/" + imageRes;
    }

    public static String getVersionName() {
        // Returned unchanged if the package lookup fails.
        String version = "版本未知";
        PackageManager packageManager = sContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(sContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getVersionCode() {
        PackageManager packageManager = sContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(sContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 signals that the package lookup failed.
            return -1;
        }
    }

    /**
     * 得到手机的唯一标识
     *
     * @return
     */
    public static String getDeviceId() {
        // Any exception, such as a SecurityException when the phone-state permission is absent,
        // leaves this fallback text. The platform call may still return null.
        String identifier = "device is error!!!";
        try {
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            identifier = tm.getDeviceId();
        } catch (Exception ex) {
        }
        return identifier;
    }

    /**
     * 得到系统版本号
     *
     * @return
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 得到状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        // -1 stays when the platform has no status_bar_height dimen, so callers must check for it.
        int height = -1;
        int resourceId = sContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            height = sContext.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
