/*
 * Robolectric tests of the home screen against the test backend server. Each test reseeds the
 * server, signs in through home() as one seeded phone number, and waits in Backend.waitFor for
 * replies to change views, map overlays or logs before asserting. Phone 13800000001 has a started
 * waybill with a six-point outline, 13800000002 has no waybill, and 13800000003 has one not yet
 * started. Map state is read straight from the BaiduMap object: its overlays, location data and
 * map status.
 */
package com.sydelio.zydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.sydelio.zydriver.activity.CommonDescriptionActivity;
import com.sydelio.zydriver.activity.HistoryWaybillActivity;
import com.sydelio.zydriver.activity.SettingActivity;
import com.sydelio.zydriver.activity.WaybillActivity;
import com.sydelio.zydriver.base.AppConfig;

import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Reseeds the data because some tests change it, such as the one that starts a waybill.
        Backend.server.reset();
        // Granted before any screen is built, which the location tests rely on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static MainActivity home(String phone) {
        // The phone is saved as both user id and phone before the screen is created, so onCreate
        // already finds the signed-in user.
        AppGlobalHelper.getInstance().saveUserId(phone);
        AppGlobalHelper.getInstance().saveUserPhone(phone);
        // setup() drives create, start, resume and visible, so replies can start arriving as soon
        // as it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.bmapView)).getMap();
    }

    static int outlinePoints(MainActivity main) {
        BaiduMap map = map(main);
        // Treats the first overlay as the outline polygon. 0 means nothing is drawn yet, as before
        // the route reply arrives.
        return map.getOverlays().isEmpty() ? 0 : ((PolygonOptions) map.getOverlays().get(0)).getPoints().size();
    }

    static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12f);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the last known GPS fix changes. The screen sees it when a later step advances the
        // looper clock or starts it again.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void homeShowsTheCurrentWaybillWithItsOutlineAndTrace() {
        MainActivity main = home("13800000001");
        assertEquals("13800000001", text(((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0), R.id.phone));
        // Waiting for the full six points ensures both the waybill reply and the route reply have
        // landed before any text is read.
        Backend.waitFor(() -> outlinePoints(main) == 6);
        assertEquals("运单号：ZY2026120101", text(main, R.id.orderNumber));
        assertEquals("上海市上海市浦东新区张江路100号", text(main, R.id.startArea));
        assertEquals("江苏省苏州市工业园区星湖街88号", text(main, R.id.endArea));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mapLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainDescription).getVisibility());
        // Reads only the first log under that tag, so the trace start must be the earliest
        // MainActivity message.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.contains("trace started for ZY2026120101"));
    }

    @Test
    public void homeWithoutAWaybillNotStartedOrWithAShortOutline() {
        MainActivity none = home("13800000002");
        Backend.waitFor(() -> "暂无运单".equals(text(none, R.id.mainDescription)));
        assertEquals(View.GONE, none.findViewById(R.id.mainInfo).getVisibility());

        // not started: number and addresses, no map, no trace
        MainActivity waiting = home("13800000003");
        Backend.waitFor(() -> "运单未开始".equals(text(waiting, R.id.mainDescription)));
        assertEquals("运单号：ZY2026120301", text(waiting, R.id.orderNumber));
        assertEquals("山东省济南市历下区泉城路16号", text(waiting, R.id.endArea));
        assertEquals(View.GONE, waiting.findViewById(R.id.mapLayout).getVisibility());
        // No MainActivity log at this point shows that nothing traced the waybill that has not
        // started.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").isEmpty());

        // started: three points draw no polygon
        WaybillActivity details = WaybillTest.details("ZY2026120301");
        Backend.waitFor(() -> "启运".equals(text(details, R.id.btn)));
        // The waybill is started on the server. Waiting for the button's text to change confirms
        // the reply arrived before a fresh home screen is opened.
        details.findViewById(R.id.btn).performClick();
        Backend.waitFor(() -> "运输中".equals(text(details, R.id.btn)));
        MainActivity shortOutline = home("13800000003");
        // Waiting for the clear log gives the route reply time to land. An empty overlay list
        // after it shows that three points draw nothing.
        Backend.waitFor(() -> ShadowLog.getLogsForTag("BaiduMap").stream().anyMatch(log -> log.msg.equals("overlays cleared")));
        assertEquals(View.VISIBLE, shortOutline.findViewById(R.id.mapLayout).getVisibility());
        assertTrue(map(shortOutline).getOverlays().isEmpty());
    }

    @Test
    public void boxesSwapAndTheMapButtonReloadsTheOutline() {
        MainActivity main = home("13800000001");
        Backend.waitFor(() -> outlinePoints(main) == 6);
        // Switching to the car box swaps the selected images and reloads the outline, which then
        // has four points.
        main.findViewById(R.id.carCheckLayout).performClick();
        assertTrue(main.findViewById(R.id.carCheckImage).isSelected());
        assertFalse(main.findViewById(R.id.driverCheckImage).isSelected());
        Backend.waitFor(() -> outlinePoints(main) == 4);

        setLocation(31.25, 121.5);
        // Clearing first proves that the four points counted below were redrawn by the map button
        // and not left over.
        map(main).clear();
        main.findViewById(R.id.bmapBtn).performClick();
        // The button also shows the latest fix, the 31.25 set just above.
        assertEquals(31.25, map(main).getLocationData().latitude, 1e-9);
        Backend.waitFor(() -> outlinePoints(main) == 4);

        // Switching back restores six points, so each box has its own outline.
        main.findViewById(R.id.driverCheckLayout).performClick();
        assertTrue(main.findViewById(R.id.driverCheckImage).isSelected());
        Backend.waitFor(() -> outlinePoints(main) == 6);
    }

    @Test
    public void eachLocationFixCentresTheMap() {
        setLocation(31.2, 121.6);
        // Only the phone is saved, because this test checks the map's location, not a waybill.
        AppGlobalHelper.getInstance().saveUserPhone("13800000002");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        assertEquals(121.6, map(main).getLocationData().longitude, 1e-9);
        // The first fix both sets the location data and centres the map on it at zoom 18.
        assertEquals(18f, map(main).getMapStatus().zoom, 0f);
        assertEquals(31.2, map(main).getMapStatus().target.latitude, 1e-9);

        setLocation(31.3, 121.7);
        // Five minutes of looper clock is enough for another fix, so the map moves to 31.3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(31.3, map(main).getMapStatus().target.latitude, 1e-9);

        // no fixes while the screen is stopped; one again when it starts
        screen.pause().stop();
        setLocation(31.4, 121.8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // While the screen is stopped, the same wait leaves the map at the old fix.
        assertEquals(31.3, map(main).getMapStatus().target.latitude, 1e-9);
        screen.start();
        // start alone brings the new fix at once, with no idling.
        assertEquals(31.4, map(main).getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = home("13800000002");
        Menu menu = ((NavigationView) main.findViewById(R.id.navView)).getMenu();
        // The three arrays run in parallel. A null title means that screen gets no title check.
        int[] items = {R.id.historyOrder, R.id.aboutMe, R.id.connectMe, R.id.quit};
        Class<?>[] screens = {HistoryWaybillActivity.class, CommonDescriptionActivity.class, CommonDescriptionActivity.class, SettingActivity.class};
        String[] titles = {null, "关于我们", "联系我们", null};
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(menu.findItem(items[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // item's launch.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (titles[i] != null) {
                assertEquals(titles[i], next.getBundleExtra(ActivityHelper.KEY_BUNDLE).getString("KEY_TITLE"));
            }
        }
    }

    /**
     * Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
     */
    static void animate(DrawerLayout drawer) {
        // 60 frames of 16 ms move the clock about a second, long enough for the drawer to finish
        // sliding.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeQuitting() {
        MainActivity main = home("13800000002");
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The action bar's back view opens the drawer on this screen.
        main.findViewById(R.id.default_action_bar_back).performClick();
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and the activity keeps running.
        main.onBackPressed();
        animate(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // With the drawer closed, the first back only shows the toast, and the press right after
        // it finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出app", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheckOffersTheNewerVersion() {
        MainActivity main = home("13800000002");
        Menu menu = ((NavigationView) main.findViewById(R.id.navView)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.version));
        // The version reply arrives asynchronously, so the test waits for the dialog before using
        // it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's handlers run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The link is the reply's downloadUrl, which VersionHelper passes on unchanged.
        assertTrue(download.getDataString().endsWith("zydriver-1.1.apk"));

        main.onNavigationItemSelected(menu.findItem(R.id.version));
        // The first dialog may still be the latest one, so the wait also requires a different
        // dialog before cancel is pressed.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel reaches the listener's isCancel, and this toast is how the screen reports it.
        assertEquals("您放弃了更新此版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckWhenNewestOrOffline() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionCode to 2, so the server's newest is no longer greater and the
        // check ends in isNewest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity main = home("13800000002");
        Menu menu = ((NavigationView) main.findViewById(R.id.navView)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.version));
        Backend.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped the request fails, isNetError leads to the network toast, and
        // the server then restarts on the same port.
        Backend.offline(() -> {
            main.onNavigationItemSelected(menu.findItem(R.id.version));
            Backend.waitFor(() -> AppConfig.ERROR_NETWORK.equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
