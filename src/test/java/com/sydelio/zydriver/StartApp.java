/*
 * Drives the app from its launcher to the home screen as a user would, printing the visible text
 * of each screen between steps. print walks the window's view tree through collect. next and open
 * turn the latest started intent into a running activity, so each screen is built from the intent
 * its predecessor sent. The phone number is read from the system property "phone" and defaults to
 * the number the tests use. Server steps are awaited with Backend.waitFor, and timed steps by
 * idling the main looper.
 */
package com.sydelio.zydriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gao.ghqlibrary.widget.NormalEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start command (see README): starts it from its launcher under Robolectric against the
 * backend stand-in, answers the permission request, then logs in as a driver with the code the
 * backend "sent", printing what each screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints one line such as "== LoginActivity: label | [typed text]". Texts appear in tree
     * order, with input fields in square brackets.
     */
    static void print(Activity screen) {
        List<String> shown = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), shown);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", shown));
    }

    static void collect(View view, List<String> shown) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with no text add nothing to the line.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // EditText extends TextView, so input fields reach this branch and get wrapped in
            // brackets.
            shown.add((view instanceof EditText ? "[" : "") + ((TextView) view).getText() + (view instanceof EditText ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in index order, which gives a depth-first, top-to-bottom
                // reading of the screen.
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /**
     * The intent is taken off the queue, so each call opens the next screen that was started.
     */
    static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component name, which explicit intents and the
            // launcher intent carry. An unknown name becomes an IllegalStateException and stops
            // the run.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() {
        // Routing ShadowLog to standard output prints the app's log lines between the screen
        // dumps.
        ShadowLog.stream = System.out;
        Backend.server.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent resolves to the activity the manifest marks as the app's entry
        // point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity init = open(launcher);
        print(init);

        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        System.out.println("-- the user allows " + String.join(", ", request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Every requested permission is answered as granted, in the order requested.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The pending-request flag is cleared first, as the system does before the result arrives.
        ReflectionHelpers.setField(init, "mHasCurrentPermissionsRequest", false);
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // One second of idling passes the launch screen's delay, so it has started the login
        // screen by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity login = next(init);
        print(login);

        String phone = System.getProperty("phone", "13800000001");
        System.out.println("-- the user types " + phone + " and asks for a code");
        ((NormalEditText) login.findViewById(R.id.edit_phone)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        // The wait ends once the server has recorded a code for this phone, which stands for the
        // SMS.
        Backend.waitFor(() -> Backend.server.lastCode(phone) != null);
        print(login);
        System.out.println("-- the SMS says " + Backend.server.lastCode(phone) + "; the user logs in");
        ((NormalEditText) login.findViewById(R.id.message_code)).setText(Backend.server.lastCode(phone));
        login.findViewById(R.id.btnLogin).performClick();
        Backend.waitFor(login::isFinishing);
        Activity home = next(login);
        // Home counts as ready when its description has text or its map layout is shown, depending
        // on the driver's state.
        Backend.waitFor(() -> ((TextView) home.findViewById(R.id.mainDescription)).length() > 0
                || home.findViewById(R.id.mapLayout).getVisibility() == View.VISIBLE);
        // The extra half second lets posted work settle before the screen is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print(home);
    }
}
