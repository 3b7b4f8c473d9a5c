/*
 * Base for the app's Robolectric tests. Before each test it sets the default time zone so local
 * time reads about noon, starts and resets the local StandInServer, and grants READ_PHONE_STATE.
 * After each test it restores the zone, stops the shared Volley queue and clears two static
 * singletons. The static helpers drive screens by idling the main looper until a condition holds,
 * then rebuild each intent an activity starts as a new activity. Tests therefore wait for server
 * replies through idleUntil rather than by sleeping.
 */
package com.garmenex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.activity.DashboardActivity;

import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.controller.OnlineGame;
import com.garmenex.standin.StandInServer;
import com.parse.ParseTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server, and resets the app's static state after each test. Each test runs at
 * about noon local time (a zone chosen for the current UTC time), so the games' open and close ends
 * read the same at any hour.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * This is captured when the test object is built, before startServer changes the default, so
     * resetStatics can put the real zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() {
        // This is the number of minutes since midnight UTC, from 0 to 1439, and the zone's offset
        // is 720 minus it. At 15:00 UTC, for example, utcMinute is 900, the offset is -180
        // minutes, and local time reads 12:00.
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 60 - utcMinute) * 60000, "Noon"));
        // The port comes from the standin.port system property. reset runs after start in every
        // test, so each test begins from the server's reset state.
        StandInServer.start(Integer.getInteger("standin.port"));
        StandInServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void resetStatics() throws Exception {
        TimeZone.setDefault(zone);
        // The queue is a singleton that outlives the test. Stopping it keeps its threads from
        // delivering replies into the next test.
        OnlineGame.getInstance().getRequestQueue().stop();
        ParseTestHelper.reset();
        // Nulling these fields by reflection keeps this test's controller instances from being
        // seen by the next test.
        clearStatic(ControllerManager.class, "controllerManager");
        clearStatic(CommonController.class, "commonController");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Idles the main looper until the condition holds (the stand-in's answers arrive), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The 10 s deadline bounds a condition that never comes true. The loop then ends without
        // error, and the caller's own assertions report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives Volley's network threads time to post their replies to the
                // main looper between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything posted after the condition turned true, such as UI updates
        // queued together with the reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String awaitToast() {
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the intent at
        // the moment it is seen.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Taps the row with this label in the dashboard's drawer. */
    public static void tapDrawerRow(DashboardActivity dash, String label) {
        RecyclerView rows = dash.findViewById(R.id.drawer_list);
        // A zero measure followed by a tall fixed layout makes the RecyclerView bind and attach
        // its rows, so getChildAt can find them.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Every row whose label matches is clicked, not only the first.
            if (label.contentEquals(((TextView) row.findViewById(R.id.drawer_tv_image_name)).getText())) row.performClick();
        }
    }

    /** Opens the dashboard, taps the drawer row with this label and builds the screen it starts. */
    public static <T extends Activity> T fromDrawer(String label) {
        DashboardActivity dash = start(DashboardActivity.class);
        tapDrawerRow(dash, label);
        return follow(dash);
    }

    /** Builds the screen the activity starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = awaitStarted(from);
        try {
            // The intent's component names the class to build. The activity is built with that
            // same intent, so the new screen reads the extras the caller put in.
            return (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
