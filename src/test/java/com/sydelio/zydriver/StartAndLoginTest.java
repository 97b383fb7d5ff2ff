package com.sydelio.zydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sydelio.zydriver.activity.InitActivity;
import com.sydelio.zydriver.activity.LoginActivity;

import gao.ghqlibrary.helpers.AppGlobalHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        AppGlobalHelper.getInstance().cleanUserId();
        AppGlobalHelper.getInstance().clearUserPhone();
    }

    @Test
    public void firstStartWithPermissionsOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());
    }
}
