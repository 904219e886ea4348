/*
 * Drives the app from its launcher under Robolectric and records the first real screen. start
 * resolves the package's launch intent and builds it through open. It then advances the paused
 * main looper so the splash's delayed work runs, and opens the activity the splash started. run
 * walks that screen's decor view with printTexts and renders it into a PNG.
 */
package com.zalvalor.timetracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of the start: Robolectric launches the manifest's launcher activity, lets the
 * splash hand on to the next screen, prints that screen's visible texts and draws it to
 * target/main-screen.png. Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppHost {

    /** Starts the app from its launcher and returns the screen that the splash opens. */
    public static Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalvalor.timetracker");
        Activity splash = open(launch);
        // With the looper paused, delayed tasks run only when its clock moves. Five seconds lets
        // the splash start its successor; otherwise getNextStartedActivity returns null and open
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity next = open(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /**
     * Loads the activity class named by the intent's component by reflection and takes it through
     * create, start and resume. An intent without a component, or a null launch intent, fails
     * here.
     */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        View screen = start().getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, so a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not shown, or has no on-screen rectangle, is skipped together with its
        // whole subtree, so hidden texts never print.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
