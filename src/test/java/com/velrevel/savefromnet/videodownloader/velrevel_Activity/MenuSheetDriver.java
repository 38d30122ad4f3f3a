package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInHosts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the home screen as a person does in the list tests: starts it against the stand-in
 * server, opens the menu sheet and taps one of its items, and answers the latest dialog.
 */
public class MenuSheetDriver {

    public static ActivityController<velrevel_MainActivity> startHome() throws Exception {
        StandInHosts.use();
        ActivityController<velrevel_MainActivity> home =
                Robolectric.buildActivity(velrevel_MainActivity.class).setup().visible();
        idle();
        return home;
    }

    /** Taps the home screen's menu button, then the sheet item with the given id. */
    public static void tapMenuItem(velrevel_MainActivity home, int itemId) {
        tap(home.findViewById(R.id.navigation_menu));
        tap(velrevel_MainActivity.menuDialog.findViewById(itemId));
    }

    /** The fragment the home screen holds under the tag, or null. */
    public static Fragment fragment(String tag) {
        return velrevel_MainActivity.fragmentManager.findFragmentByTag(tag);
    }

    /** Presses the positive button of the dialog on top. */
    public static void answerYes() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The texts of the TextView with the given id in each row of the list, top to bottom. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row at the position, scrolled into view first when it is off screen. */
    public static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Lets the main thread and background tasks run until the condition holds (at most ~5 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs what the main thread has queued, including the next layout pass. */
    public static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
