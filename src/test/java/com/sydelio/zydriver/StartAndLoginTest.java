/*
 * Robolectric tests for the launch screen's permission request and its timed routing, and for the
 * login screen. The login checks cover the phone number, the SMS code countdown, login with the
 * code the server sent, and the agreement link. setUp resets the server and clears the stored id
 * and phone, so every test starts logged out with no codes on record. nextActivity reads which
 * screen an activity started. Network steps are awaited by Backend.waitFor on toast text or a
 * finishing screen, and timed steps by idling the main looper.
 */
package com.sydelio.zydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.sydelio.zydriver.activity.CommonDescriptionActivity;
import com.sydelio.zydriver.activity.InitActivity;
import com.sydelio.zydriver.activity.LoginActivity;

import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.widget.NormalEditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * These two permissions are granted up front in the routing test and answered in the refusal
     * test.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        Backend.server.reset();
        AppGlobalHelper.getInstance().cleanUserId();
        AppGlobalHelper.getInstance().clearUserPhone();
    }

    /**
     * Returns the class name of the next intent the activity started, or null if there is none.
     * getNextStartedActivity removes the intent it returns, so a second call sees the following
     * one.
     */
    static String nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startOpensLoginOrHomeAfterOneSecond() {
        // With both permissions granted before the screen starts, it goes straight on to its
        // timer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // No screen is started after 900 ms, but one is after 1000 ms. The delay is therefore over
        // 900 ms and at most one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextActivity(init));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), nextActivity(init));
        assertTrue(init.isFinishing());

        // With a saved user id, the same timer opens the home screen instead of login.
        AppGlobalHelper.getInstance().saveUserId("13800000001");
        init = Robolectric.buildActivity(InitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), nextActivity(init));
    }

    @Test
    public void refusedPermissionsAreAskedForAgain() {
        // Without granted permissions, the screen asks for them during setup with request code
        // 100.
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(init).getLastRequestedPermission();
        assertEquals(100, first.requestCode);
        // as the system does when it answers: the request is over, then the result arrives
        ReflectionHelpers.setField(init, "mHasCurrentPermissionsRequest", false);
        // One denied entry is enough for the toast and a new request. assertNotSame shows that a
        // fresh request was made, not the first one read again.
        init.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("我们需要这些权限，否则无法正确使用app", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, shadowOf(init).getLastRequestedPermission());
        assertEquals(100, shadowOf(init).getLastRequestedPermission().requestCode);
    }

    @Test
    public void smsCodeChecksThePhoneAndCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NormalEditText phone = login.findViewById(R.id.edit_phone);
        TextView getCode = login.findViewById(R.id.get_code);

        // An empty phone is checked first and refused before any request is sent.
        getCode.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        getCode.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // The button label is unchanged, so no countdown started on invalid input.
        assertEquals("获取校验码", getCode.getText().toString());

        phone.setText("13800000001");
        getCode.performClick();
        // Once the server confirms the send, the label switches to the countdown text.
        Backend.waitFor(() -> "短信校验码已经发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.getText().toString().startsWith("剩余"));
        // The server records a six-character code for the number, which the login test types back.
        assertEquals(6, Backend.server.lastCode("13800000001").length());
    }

    @Test
    public void smsCodeRefusedByTheBackendResetsTheView() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((NormalEditText) login.findViewById(R.id.edit_phone)).setText("13900000000");
        TextView getCode = login.findViewById(R.id.get_code);
        getCode.performClick();
        Backend.waitFor(() -> "该手机号不是平台司机".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button shows its resend label and can be clicked again, so the
        // countdown does not lock it.
        assertEquals("重新发送", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void loginWithTheCodeTheBackendSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((NormalEditText) login.findViewById(R.id.edit_phone)).setText("13800000001");
        NormalEditText code = login.findViewById(R.id.message_code);
        // Login with an empty code is refused locally, before any request.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("校验码不能为空", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.get_code).performClick();
        // The wait ends once the server has recorded a code for this phone.
        Backend.waitFor(() -> Backend.server.lastCode("13800000001") != null);
        code.setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        Backend.waitFor(() -> "校验码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the user on the login screen.
        assertNull(nextActivity(login));

        code.setText(Backend.server.lastCode("13800000001"));
        login.findViewById(R.id.btnLogin).performClick();
        // With the right code the screen finishes and opens home. The stored id comes from the
        // server's answer and differs from the phone.
        Backend.waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivity(login));
        assertEquals("13800000001", AppGlobalHelper.getInstance().getUserPhone());
        assertEquals("d1001", AppGlobalHelper.getInstance().getUserId());
    }

    @Test
    public void agreementLinkOpensItsTextPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.readDeal).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonDescriptionActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the very intent login sent, since its extras choose the title and
        // text shown.
        Activity page = Robolectric.buildActivity(CommonDescriptionActivity.class, next).setup().get();
        assertEquals("智运平台服务协议", ((TextView) page.findViewById(R.id.default_action_bar_center_name)).getText().toString());
        assertEquals(page.getString(R.string.description_agreement), ((TextView) page.findViewById(R.id.description)).getText().toString());
    }
}
