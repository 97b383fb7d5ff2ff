/*
 * Provides static helpers that start activities with an optional Bundle stored under KEY_BUNDLE.
 * It also keeps a shared list of registered activities, which a double back press finishes.
 * Callers add and remove activities themselves through addActivity and removeActivity.
 */
package gao.ghqlibrary.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityHelper {

    public static final String KEY_BUNDLE = "KEY_BUNDLE";
    /**
     * Holds strong references until removeActivity is called; it is not synchronized.
     */
    public static List<Activity> sActivities = new ArrayList<>();
    /**
     * Starts at 0, so the first exitApp call always falls into the toast branch.
     */
    private static long mExitTime = 0;

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static void exitApp() {
        // A second call within 2000 ms exits. For example, presses at t and t+1500 finish every
        // listed activity. A second press at t+2500 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastHelper.showToast("再按一次退出app");
            mExitTime = System.currentTimeMillis();
        } else {
            for (Activity activity : sActivities) {
                // Activities already finishing are skipped rather than finished twice.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public static void changeActivity(Context context, Bundle bundle, Class<?> clazz) {
        // -1 means no flags are set on the intent.
        changeActivity(context, bundle, clazz, -1);
    }

    public static void changeActivity(Context context, Bundle bundle, Class<?> clazz, int flags) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtra(ActivityHelper.KEY_BUNDLE, bundle);
        }
        // A value of 0 or above replaces the intent's flags; a negative value leaves them at the
        // default.
        if (flags >= 0) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    public static void changeActivityForResult(Activity context, Bundle bundle, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtra(ActivityHelper.KEY_BUNDLE, bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The intent is built from the host activity, but it is started from the fragment, so the
     * result goes to the fragment's onActivityResult.
     */
    public static void changeActivityForResult(Fragment fragment, Bundle bundle, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), clazz);
        if (bundle != null) {
            intent.putExtra(ActivityHelper.KEY_BUNDLE, bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

}
