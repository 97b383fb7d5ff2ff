/*
 * Robolectric tests for the static helper classes and for the AppGlobalHelper singleton, each test
 * building whatever BaseActivity it needs. Results are read back through Robolectric shadows:
 * dialog state, toast text, the next started Intent, requested permissions and the network info.
 * Before asserting, the main looper is run wherever a click, countdown or snackbar does its work
 * through posted messages. AppGlobalHelper keeps stored values across calls, so the user, launch
 * flag and search-history checks first clear what they read.
 */
package gao.ghqlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import gao.ghqlibrary.base.BaseActivity;
import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppConfigHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.helpers.CountDownHelper;
import gao.ghqlibrary.helpers.DialogHelper;
import gao.ghqlibrary.helpers.FileHelper;
import gao.ghqlibrary.helpers.InputCheckHelper;
import gao.ghqlibrary.helpers.MeasureHelper;
import gao.ghqlibrary.helpers.NetWorkHelper;
import gao.ghqlibrary.helpers.PermissionHelper;
import gao.ghqlibrary.helpers.TextHelper;
import gao.ghqlibrary.helpers.TimeHelper;
import gao.ghqlibrary.helpers.ToastHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void dialogsOfEachKind() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final int[] pressed = {0};
        // The int array is a mutable box the lambdas can write to; each button writes a different
        // number, so the value shows which listener ran.
        AlertDialog one = DialogHelper.showDialog(activity, "提示", "内容", "好", (d, w) -> pressed[0] = 1);
        assertTrue(one.isShowing());
        // With one button text and one listener given, the negative button exists but is hidden.
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers a button click to its listener through a message on the main
        // looper, so the looper must run before the box is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pressed[0]);
        AlertDialog two = DialogHelper.showDialog(activity, "提示", "内容", "好", (d, w) -> pressed[0] = 1, "不", (d, w) -> pressed[0] = 2);
        two.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pressed[0]);

        // Passing null as the message still yields the default text. The dialog is only built, not
        // shown, until show() is called.
        ProgressDialog progress = DialogHelper.showProgressDialog(activity, null);
        assertFalse(progress.isShowing());
        progress.show();
        assertEquals("加载中...", shadowOf(progress).getMessage().toString());

        Dialog bottom = DialogHelper.showBottom(new TextView(activity));
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity);
        // A bottom dialog spans the full screen width. A center dialog takes the width
        // MeasureHelper.getSpecifiedDistance gives for 0.9.
        assertEquals(MeasureHelper.getScreenWidth(), bottom.getWindow().getAttributes().width);
        Dialog center = DialogHelper.showCenter(new TextView(activity));
        assertEquals(Gravity.CENTER, center.getWindow().getAttributes().gravity);
        assertEquals(MeasureHelper.getSpecifiedDistance(0.9f), center.getWindow().getAttributes().width);
        // showCenter shows its dialog at once, so it is the latest dialog Robolectric has seen.
        assertTrue(ShadowDialog.getLatestDialog() == center && center.isShowing());
    }

    @Test
    public void storedUserLaunchFlagAndSearchHistory() {
        AppGlobalHelper global = AppGlobalHelper.getInstance();
        // The singleton keeps state from earlier calls, so the user id is cleared first to make
        // the logged-out check hold.
        global.cleanUserId();
        assertFalse(global.isLogin());
        global.saveUserId("u1");
        global.saveUserPhone("13800000001");
        assertTrue(global.isLogin());
        assertEquals("13800000001", global.getUserPhone());
        global.clearUserPhone();
        // A cleared phone reads back as an empty string, not null.
        assertEquals("", global.getUserPhone());
        global.saveLaunchStatus(true);
        assertTrue(global.isLaunched());

        // The history is cleared before the four saves so that only these entries appear in the
        // result.
        global.clearHistorySearch();
        global.saveHistorySearch("钢材");
        global.saveHistorySearch("钢");
        global.saveHistorySearch("粮食");
        global.saveHistorySearch("钢材");
        // The newest entry comes first and every entry is followed by a comma. Saving the same
        // word again moves it to the front instead of adding a second copy. The short word, a
        // prefix of the longer one, is still kept as a separate entry.
        assertEquals("钢材,粮食,钢,", global.getHistorySearch());
    }

    @Test
    public void inputTimeAndTextRules() {
        // A mobile number must be 11 digits starting with 1. A leading 2 fails, and so do 10
        // digits.
        assertTrue(InputCheckHelper.isMobile("13800000001"));
        assertFalse(InputCheckHelper.isMobile("23800000001"));
        assertFalse(InputCheckHelper.isMobile("1380000000"));
        // The "right input" checks also toast the reason for a rejection, and the test reads that
        // toast.
        assertFalse(InputCheckHelper.isRightPhoneInput(""));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Passwords of 6 to 20 characters pass: 5 and 21 characters fail, 6 passes.
        assertFalse(InputCheckHelper.isRightPasswordInput("12345"));
        assertEquals("密码长度6-20位", ShadowToast.getTextOfLatestToast());
        assertTrue(InputCheckHelper.isRightPasswordInput("123456"));
        assertFalse(InputCheckHelper.isRightPasswordInput("123456789012345678901"));

        // The expected hour count is one more than the whole hours left. 90000000 ms is 25 hours,
        // that is 1 day and 1 hour, and the expected text gives 1 day and 2 hours. 0 ms gives 1
        // hour.
        assertEquals("1天2小时", TimeHelper.getRemainingTime(90000000L));
        assertEquals("1小时", TimeHelper.getRemainingTime(0L));
        // The date and time digits are joined into one long number and the trailing fraction is
        // dropped.
        assertEquals(20200102030405L, TimeHelper.decodeTime("2020-01-02 03:04:05.0"));
        // The first time is 90 minutes after the second, and 90 × 60000 = 5400000, so the result
        // is the first minus the second. Input that cannot be parsed gives -1.
        assertEquals(5400000L, TimeHelper.intervalMills("2020-01-02 03:00:00", "2020-01-02 01:30:00"));
        assertEquals(-1L, TimeHelper.intervalMills("yesterday", "2020-01-02 01:30:00"));
        // The two-time overload reports under an hour as its own text, whole hours when under a
        // day and days alone otherwise. Two equal times give null.
        assertEquals("不到1小时", TimeHelper.getRemainingTime("2020-01-02 03:00:00", "2020-01-02 03:59:59"));
        assertEquals("3小时", TimeHelper.getRemainingTime("2020-01-02 03:00:00", "2020-01-02 06:00:00"));
        assertEquals("2天", TimeHelper.getRemainingTime("2020-01-02 03:00:00", "2020-01-04 06:00:00"));
        assertNull(TimeHelper.getRemainingTime("2020-01-02 03:00:00", "2020-01-02 03:00:00"));
        assertTrue(TimeHelper.getPhotoFileName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

        assertEquals("7", TextHelper.getTipCount(7));
        // Counts above 99 are capped to the "99+" text.
        assertEquals("99+", TextHelper.getTipCount(100));
        // Once the colored piece is turned into spanned text it reads as the plain words, so only
        // styling was added.
        assertEquals("我已阅读《协议》", TextHelper.getNeedSpanned("我已阅读" + TextHelper.getNeedColorString("#0f1321", "《协议》")).toString());
        // dip2px scales by the display density; the 0.5 tolerance allows for rounding to whole
        // pixels.
        assertEquals(MeasureHelper.getDisplayMetrics().density * 10, MeasureHelper.dip2px(10), 0.5f);
    }

    @Test
    public void appNetworkPermissionAndFileHelpers() {
        Context app = RuntimeEnvironment.getApplication();
        // The version values come from the test build's manifest.
        assertEquals(1, AppConfigHelper.getVersionCode());
        assertEquals("1.0", AppConfigHelper.getVersionName());
        assertTrue(AppConfigHelper.getResScheme(7).equals("res://com.sydelio.zydriver/7"));
        // The first call only records the click time. A second call right after it counts as a
        // fast double click.
        AppConfigHelper.isFastDoubleClick();
        assertTrue(AppConfigHelper.isFastDoubleClick());
        assertTrue(FileHelper.getBasePath().endsWith("/ghq1003/"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isWifi is false rather than failing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetWorkHelper.isWifi());
        NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertTrue(NetWorkHelper.isWifi());

        // isGrant is true only when every result is granted. An empty array counts as not granted.
        assertTrue(PermissionHelper.isGrant(new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionHelper.isGrant(new int[0]));
        assertFalse(PermissionHelper.isGrant(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // While the permission is missing, needPermission returns true and requests it with the
        // given request code.
        assertTrue(PermissionHelper.needPermission(activity, PermissionHelper.PERMISSION_READ_CALENDAR, 7));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSION_READ_CALENDAR);
        // Once the application holds the permission, the array overload returns false.
        assertFalse(PermissionHelper.needPermission(activity, new String[]{PermissionHelper.PERMISSION_READ_CALENDAR}, 8));
    }

    @Test
    public void activitiesCountdownAndToasts() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        // Setting up a BaseActivity registers it in ActivityHelper's list; destroying it removes
        // it again.
        assertTrue(ActivityHelper.sActivities.contains(activity));
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // The bundle travels under KEY_BUNDLE, and the given flag becomes the Intent's only flag.
        ActivityHelper.changeActivity(activity, bundle, BaseActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("v", next.getBundleExtra(ActivityHelper.KEY_BUNDLE).getString("k"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        controller.destroy();
        assertFalse(ActivityHelper.sActivities.contains(activity));

        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TextView button = new TextView(screen);
        // 3000 ms with a 1000 ms tick. Mid-count the view shows the seconds left and cannot be
        // clicked; after the end it shows the resend text and is clickable again.
        new CountDownHelper(screen, 3000, 1000, button, com.sydelio.zydriver.R.color.text_gray_normal, com.sydelio.zydriver.R.color.black).start();
        // 1100 ms passes the first tick. The pattern accepts 1 or 2 seconds left because the tick
        // timing may land on either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(button.getText().toString().matches("剩余[12]秒"));
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isClickable());

        ToastHelper.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        FrameLayout root = new FrameLayout(screen);
        screen.setContentView(root);
        ToastHelper.showSnack(root, "已保存");
        // The snackbar is added to the view tree through posted work, so the looper runs before
        // its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = screen.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("已保存", snack.getText().toString());
    }
}
