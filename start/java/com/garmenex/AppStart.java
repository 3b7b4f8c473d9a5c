package com.garmenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garmenex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test): runs the app as Android starts it, with the stand-in server up,
 * and prints each screen reached from every launcher entry with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Integer.getInteger gives null when standin.port is unset, and unboxing that into start's
        // int parameter then throws, so the property must hold an integer.
        StandInServer.start(Integer.getInteger("standin.port"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.garmenex");
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        for (ResolveInfo entry : entries) {
            Intent intent = new Intent(launcher).setClassName("com.garmenex", entry.activityInfo.name);
            // The limit of four screens ends chains whose screens keep starting one another.
            for (int screen = 0; intent != null && screen < 4; screen++) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Texts are collected after settling, so they show the screen after up to three
                // seconds of looper work.
                intent = settle(activity);
                List<String> texts = new ArrayList<>();
                collect(activity.getWindow().getDecorView(), texts);
                System.out.println("Screen " + type.getSimpleName() + ": " + texts);
            }
        }
    }

    /** Idles the main looper until the screen starts another one, or for at most three seconds. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // The deadline uses wall-clock time, allowing about 150 passes of 20 ms.
        long end = System.currentTimeMillis() + 3000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            // The pause lets background threads post their results to the main looper before the
            // next idle.
            Thread.sleep(20);
        }
        return next;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view skips its whole subtree, even children that are marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextView subclasses, so their texts are collected too, in
        // depth-first order with a parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
