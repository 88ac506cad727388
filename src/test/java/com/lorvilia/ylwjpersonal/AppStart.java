/*
 * Drives the real launch path under Robolectric. It starts BackendServer, builds WelcomeActivity
 * and then follows each activity the current screen starts, for at most ten hops. Each hop polls
 * the main looper for up to about ten simulated seconds, and the first-run guide, which waits for
 * a tap, is clicked through. The final screen's visible texts are printed and its decor view is
 * drawn into a PNG, which needs the native graphics mode declared on the class.
 */
package com.lorvilia.ylwjpersonal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.activities.GuideActivity;
import com.lorvilia.ylwjpersonal.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.BackendServer;

/**
 * The host's part of starting the app (the README's start command): launches WelcomeActivity with the
 * backend stand-in on loopback, follows the screens the app opens (tapping through the first-run guide),
 * then prints the screen that shows
 * with its texts and writes a picture of it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The ten-hop limit ends the walk even if screens keep starting one another.
        for (int hops = 0; hops < 10; hops++) {
            Intent next = null;
            // Up to 100 rounds of 100 ms simulated time plus a 20 ms real pause, so replies from
            // worker threads can post back to the looper.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null && screen instanceof GuideActivity) {
                // The first-run guide waits for its button, as a person starting the app taps it.
                System.out.println("Screen: GuideActivity (first start): tapping its button");
                screen.findViewById(R.id.btn_start_guide_enter).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
        // One more simulated second lets the last screen run its delayed work before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Walks depth-first and skips a whole subtree when its root is not VISIBLE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
