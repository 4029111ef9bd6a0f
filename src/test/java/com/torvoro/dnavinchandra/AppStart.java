/*
 * Runs the app's launch path inside Robolectric with native graphics. It starts TestServer, builds
 * SplashActivity, lets the main looper run for two seconds, and then builds whatever screen the
 * splash started, using the intent it captured. That screen's visible texts go to standard output.
 * Its decor view is laid out at 1080 by 1920 and drawn into a bitmap saved as target/start.png.
 * The steps must run in this order, because the second activity is only known once the splash has
 * fired its start.
 */
package com.torvoro.dnavinchandra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvoro.dnavinchandra.UserInterface.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric plays the host. It starts the stand-in server, launches SplashActivity, follows it to the
 * screen it opens, prints that screen's visible texts and saves a PNG of it as target/start.png.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock two seconds ahead so that work the splash posted with a
        // delay runs. If no activity has been started by then, next is null and
        // next.getComponent() throws.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Loads the class from the intent's component name, so the screen the splash chose is
        // built rather than a fixed one.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Drains tasks posted during setup so the screen's content is in place before its texts
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(root);
        // EXACTLY specs plus layout give the view tree the bitmap's size; an unmeasured view has
        // zero size and would draw nothing into the canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks depth first and prints each TextView with non-empty text, Buttons and EditTexts
     * included. isShown is false when this view or any ancestor is not visible, so a hidden
     * subtree is skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
