package com.ralnoren.videoconverter.videocutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoren.videoconverter.videocutter.GlobalClass.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's start under Robolectric, its host here. The README's start command runs it (the
 * default test run leaves it out) with -Dconfig.url pointing at the spreadsheet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Constant.CONFIG_BASE_URL = System.getProperty("config.url");
        Activity splash = launch();
        print(splash);
        print(next(splash));
    }

    /** Sends the manifest's launcher intent to its activity. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run until the activity starts another, then opens that one. */
    static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** Runs the main looper, and gives background threads time, until done or 10 s have passed. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (ShadowToast.getTextOfLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast()));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() >>> 24 != 0
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getHeight() + "px high");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
