/*
 * Walks the app's real start sequence under Robolectric with native graphics. The launcher class
 * is resolved through the package manager from the manifest, built with its launch intent, and the
 * main looper's clock is advanced in two steps around the 2.5 s delay. This proves that nothing
 * starts early and that the splash finishes on time. The home activity is then built from the
 * intent the splash sent. describe recursively turns its visible view tree into a flat text
 * outline, and the decor view is drawn into a bitmap written as PNG.
 */
package com.velrevel.savefromnet.videodownloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInHosts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does: the launcher activity of the manifest, its 2.5 s splash,
 * then the home screen, whose texts and controls it prints and whose picture it writes to
 * target/home-screen.png. The hosts point at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenHomeScreen() throws Exception {
        StandInHosts.use();

        // The launch intent comes from the manifest's launcher entry for this package; without one
        // it is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loaded by name so the test follows whatever the manifest names; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // 2400 ms is 100 ms short of the 2.5 s splash, so the home screen must not have been
        // started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 100 ms reaches 2500 ms, when the splash must start the home screen and finish
        // itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(velrevel_MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so any extras it set reach the home screen;
        // visible() gives the decor view a laid-out size for drawing.
        Activity home = Robolectric.buildActivity(velrevel_MainActivity.class, next).setup().visible().get();
        shadowOf(getMainLooper()).idle();

        View root = home.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder("Home screen of " + home.getString(R.string.app_name) + ":\n");
        describe(root, screen, "  ");
        System.out.println(screen);
        // The search field's id must appear, which shows the home layout really was inflated and
        // is visible.
        assertTrue(screen.toString().contains("main_editTextSearch"));

        // Uses the decor view's laid-out size; Bitmap.createBitmap throws if either side is zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so target must already exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void describe(View view, StringBuilder out, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's own resources, are named; for example
        // 0x7f0a0123 >>> 24 is 0x7f. NO_ID, framework ids and generated ids are left unnamed, and
        // they are never passed to getResourceEntryName.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        // EditText is tested first because it is also a TextView; for it, the hint is printed
        // instead of the typed text.
        CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : view instanceof TextView ? ((TextView) view).getText() : null;
        // A view with neither an id nor text gets no line, but its children are still walked
        // below.
        if (id != null || (text != null && text.length() > 0)) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            if (view.isClickable()) {
                out.append(" [tap]");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The same indent is passed down, so the outline stays flat and does not show
                // nesting depth.
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }
}
