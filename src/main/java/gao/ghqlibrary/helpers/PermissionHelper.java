/*
 * Checks runtime permissions and, when any is missing, asks the activity to request them; the
 * answer arrives in the activity's permission result callback, where isGrant reads the grant
 * array. The array overload checks against the context stored by init, so init must run first; the
 * single-permission overload checks against the activity.
 */
package gao.ghqlibrary.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import gao.ghqlibrary.base.BaseActivity;

/**
 * 权限 辅助
 */
public class PermissionHelper {

    private static Context mContext;
    public static String PERMISSION_READ_CALENDAR = "android.permission.READ_CALENDAR";
    public static String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 是否需要权限
     */
    public static boolean needPermission(BaseActivity activity, String[] permissions, int requestCode) {
        boolean result = false;
        // At the first missing permission the whole array is requested once and the loop stops;
        // true means a request was sent, false that all were already granted.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 申请权限
     */
    public static boolean needPermission(BaseActivity activity, String permission, int requestCode) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            result = true;
        }
        return result;
    }

    /**
     * 是否同意申请
     */
    public static boolean isGrant(int[] grantResults) {
        // An empty array gives false; otherwise any non-granted entry gives false, e.g. granted
        // then denied returns false.
        boolean result = false;
        if (grantResults.length > 0) {
            for (int i=0; i<grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

}
