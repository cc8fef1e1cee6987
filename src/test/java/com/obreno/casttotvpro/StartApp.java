/*
 * Runs the app's launch on the host under Robolectric with native graphics, from the launcher
 * activity to the first screen that activity opens. start() finds the launcher through the package
 * manager, builds and sets it up, then advances the main looper in 100 ms steps until Robolectric
 * records an activity start. That intent builds the next screen. printTexts walks the screen's
 * decor view for visible text, and the same view is drawn into an ARGB bitmap that is written as a
 * PNG. Nothing here asserts; the only output is printed lines and the image file.
 */
package com.obreno.casttotvpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of starting the app (README: start.sh): CastMyApp comes from the manifest,
 * the launcher activity starts from the launcher intent and its clock runs until it moves on;
 * prints the screen reached with its texts and saves its screenshot under target/.
 * Not a test: surefire runs it only when asked for it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registers the lifecycle initializer provider before any activity exists, so
        // ProcessLifecycleOwner is ready when the app's code first reaches it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // A package with no launcher activity gives null here, and getComponent() in the next
        // statement then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("started " + splash.getClass().getSimpleName());
        Intent next = null;
        // At most 600 rounds, which is 60 s of looper time and about 12 s of real sleep; the sleep
        // gives threads outside the looper wall-clock time while the looper clock jumps ahead.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reading the next started activity removes it from Robolectric's record, and the loop
            // stops at the first one found.
            next = shadowOf(splash).getNextStartedActivity();
        }
        // With no start inside the bound, only the splash's name is printed: no texts and no
        // screenshot.
        if (next == null) {
            System.out.println("still on " + splash.getClass().getSimpleName());
            return;
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the tasks the new screen posted during setup, so its texts are in place before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("reached " + screen.getClass().getSimpleName() + ", showing:");
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view must already be laid out by setup(); a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property screenshot overrides the path. The default is relative to the
        // working directory, two levels up, and named after the screen's simple class name.
        String file = System.getProperty("screenshot", "../../target/" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden container
        // skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; TextView subclasses such as buttons are printed too.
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
