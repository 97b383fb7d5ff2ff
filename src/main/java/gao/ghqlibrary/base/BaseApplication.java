/*
 * Stores the application context in a static field during onCreate and passes it to each library
 * helper's init, with NetVolley last. getContext returns null until onCreate has run.
 */
package gao.ghqlibrary.base;

import android.app.Application;
import android.content.Context;

import gao.ghqlibrary.helpers.AppConfigHelper;
import gao.ghqlibrary.helpers.NetWorkHelper;
import gao.ghqlibrary.helpers.PermissionHelper;
import gao.ghqlibrary.helpers.ToastHelper;
import gao.ghqlibrary.network.NetVolley;

/**
 * Keeps the application context and hands it to every helper that needs one.
 */
public class BaseApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Application.onCreate runs before any activity is created, so the helpers are ready for
        // every screen.
        ToastHelper.init(sContext);
        NetWorkHelper.init(sContext);
        PermissionHelper.init(sContext);
        AppConfigHelper.init(sContext);
        NetVolley.initNetVolley(sContext);
    }
}
