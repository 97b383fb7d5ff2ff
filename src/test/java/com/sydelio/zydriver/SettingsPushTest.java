/*
 * Robolectric tests for four features: the settings screen's clear-cache and logout actions, the
 * push service's logging of message bodies, check-box toggling in the insurance type list, and the
 * entity points request. setUp resets the backend and saves a user id and phone, so every test
 * starts logged in. Network results are awaited with Backend.waitFor on a toast, a finishing
 * screen or a callback slot. Delayed work runs only when the test idles the main looper. tap is
 * static so other tests can reuse it, and it relies on WaybillTest.layout to size the list.
 */
package com.sydelio.zydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sydelio.zydriver.activity.LoginActivity;
import com.sydelio.zydriver.activity.SettingActivity;
import com.sydelio.zydriver.adapter.InsuranceTypeAdapter;
import com.sydelio.zydriver.base.AppConfig;
import com.sydelio.zydriver.data.EntityPoints;
import com.sydelio.zydriver.request.WaybillRequest;

import gao.ghqlibrary.base.BaseActivity;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.network.IGsonResponse;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPushTest {

    @Before
    public void setUp() {
        // The reset comes first so that no server state from an earlier test reaches this one.
        Backend.server.reset();
        // With an id and phone saved, isLogin is true before any step, as the logout test asserts
        // after its failed attempt.
        AppGlobalHelper.getInstance().saveUserId("13800000001");
        AppGlobalHelper.getInstance().saveUserPhone("13800000001");
    }

    @Test
    public void clearCacheShowsProgressForTwoSeconds() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.clear).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Virtual time moves only when the looper is idled. Two seconds is enough to run the
        // delayed step that hides the dialog and shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(progress.isShowing());
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheUserOrToastsTheNetworkError() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Inside the offline block the logout request is expected to fail. The activity only
        // toasts the network error, and the wait ends when that text is the latest toast.
        Backend.offline(() -> {
            setting.findViewById(R.id.logout).performClick();
            Backend.waitFor(() -> AppConfig.ERROR_NETWORK.equals(ShadowToast.getTextOfLatestToast()));
        });
        // A failed logout must leave the stored login untouched.
        assertTrue(AppGlobalHelper.getInstance().isLogin());

        // Back online, the same click succeeds: the screen finishes, the user is cleared and the
        // login screen is started.
        setting.findViewById(R.id.logout).performClick();
        Backend.waitFor(setting::isFinishing);
        assertFalse(AppGlobalHelper.getInstance().isLogin());
        // After logout the stored phone reads back as an empty string, not null.
        assertEquals("", AppGlobalHelper.getInstance().getUserPhone());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessagesAreLoggedAndBadBodiesCaught() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when MyPushServer is not declared in the
        // manifest, so this line fails the test on a missing declaration.
        app.getPackageManager().getServiceInfo(new ComponentName(app, MyPushServer.class), 0);
        String body = "{\"msg_id\":\"m1\",\"body\":{\"title\":\"新运单\",\"text\":\"ZY2026120102\"}}";
        // startCommand(0, 1) passes no flags and start id 1. The service logs "onMessage: " plus
        // the raw body under its tag, so log entry 0 belongs to this start.
        Robolectric.buildService(MyPushServer.class, new Intent().putExtra("body", body)).create().startCommand(0, 1);
        assertEquals("onMessage: " + body, ShadowLog.getLogsForTag("MyPushServer").get(0).msg);
        // A body that is not JSON must still be logged without the service throwing. ShadowLog
        // keeps entries from both starts, so this one is at index 1.
        Robolectric.buildService(MyPushServer.class, new Intent().putExtra("body", "not json")).create().startCommand(0, 2);
        assertEquals("onMessage: not json", ShadowLog.getLogsForTag("MyPushServer").get(1).msg);
    }

    /**
     * Taps the row's check box itself, as a finger would.
     */
    static void tap(RecyclerView list, int position) {
        // Laying the list out first creates its view holders. Without that,
        // findViewHolderForAdapterPosition can return null for the row.
        WaybillTest.layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View box = row.findViewById(R.id.checkbox);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch point is the box's centre, computed from getX and getY, which are relative
            // to the box's parent. For example, a 20 by 20 box at x 280, y 10 is touched at 290,
            // 20. A down and an up at the same point form a tap.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, box.getX() + box.getWidth() / 2f, box.getY() + box.getHeight() / 2f, 0));
        }
        // Idling runs the click handling that the touch events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void insuranceRowsToggleIntoCategoriesAndTheLocalFlag() {
        // A plain BaseActivity is enough to host the adapter, which takes it as its context.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        InsuranceTypeAdapter adapter = new InsuranceTypeAdapter(screen);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Rows 0 and 2 are checked. Row 1 is checked and then unchecked, so only two categories
        // remain, joined by a comma in row order.
        tap(list, 0);
        tap(list, 2);
        tap(list, 1);
        tap(list, 1);
        assertEquals("交强险,第三者责任险", adapter.getCategories());
        // The local flag is the string "0" until the last row is checked.
        assertEquals("0", adapter.isLocal());
        // The last row may lie below the visible area, so it is scrolled into view before the tap.
        // Checking it sets the flag to "1" and leaves the categories unchanged.
        list.scrollToPosition(adapter.getItemCount() - 1);
        tap(list, adapter.getItemCount() - 1);
        assertEquals("1", adapter.isLocal());
        assertEquals("交强险,第三者责任险", adapter.getCategories());
    }

    @Test
    public void allEntityPointsOrTheServersRefusal() {
        // The one-slot array lets the anonymous callback hand its answer back to the test; null
        // means no answer yet.
        final Object[] result = new Object[1];
        IGsonResponse<EntityPoints> response = new IGsonResponse<EntityPoints>() {
            @Override
            public void onSuccess(EntityPoints top, ArrayList<EntityPoints> data, String msg) {
                // On success the slot holds the number of points in the top-level object's list,
                // which must be 10 for this waybill.
                result[0] = top.getData().size();
            }

            @Override
            public void onError(String message) {
                result[0] = message;
            }
        };
        WaybillRequest.showEntityPoints("ZY2026120101", response);
        Backend.waitFor(() -> result[0] != null);
        assertEquals(10, result[0]);
        // The slot is cleared so the second wait does not end on the first answer.
        result[0] = null;
        // An unknown waybill number makes the server refuse, and its message arrives through
        // onError.
        WaybillRequest.showEntityPoints("ZY0000", response);
        Backend.waitFor(() -> result[0] != null);
        assertEquals("没有该运单的轨迹异常", result[0]);
    }
}
