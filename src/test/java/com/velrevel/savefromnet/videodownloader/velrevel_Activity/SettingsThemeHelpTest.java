/*
 * Exercises the settings, theme and help screens reached from the home screen under Robolectric
 * with native graphics. Each test starts the home screen through MenuSheetDriver and taps an
 * entry, then builds the activity that the home screen asked to start from the recorded Intent,
 * because Robolectric only records started activities and does not launch them. openFromMenu sets
 * the homeController and home fields before started reads from home, and the theme test later
 * drives that same controller through stop and restart. Drawables are compared by the colour of
 * their centre pixel rather than by identity.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.bookmark.BookmarkDatabase;
import app.history.HistoryDatabaseHelper;

import static com.velrevel.savefromnet.videodownloader.velrevel_Activity.MenuSheetDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, theme and help screens, started from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsThemeHelpTest {

    /**
     * Set by openFromMenu or directly in a test; the theme test pauses and restarts it to replay a
     * return to the home screen.
     */
    private ActivityController<velrevel_MainActivity> homeController;
    private velrevel_MainActivity home;

    @Test
    public void settingsShowsFoldersSendsShareRateAndFeedbackAndBackCloses() throws Exception {
        // All three expected folders are built from the app_name string, so a new app name changes
        // the expected paths too.
        velrevel_Setting_Activity settings = openFromMenu(R.id.settings, velrevel_Setting_Activity.class);
        String root = "storage/emulated/0/" + home.getString(R.string.app_name) + "/";
        assertEquals(root + "Video/", text(settings, R.id.video_path));
        assertEquals(root + "Image/", text(settings, R.id.image_path));
        assertEquals(root + "Offline_Page/", text(settings, R.id.offline_path));

        tap(settings.findViewById(R.id.share_app));
        // Share and feedback go through a chooser, so chosen unwraps the inner Intent; the rate
        // tap below starts its market Intent directly and is read without unwrapping.
        Intent share = chosen(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + settings.getPackageName()));

        tap(settings.findViewById(R.id.rate_app));
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());

        tap(settings.findViewById(R.id.feedback_app));
        Intent mail = chosen(settings);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{settings.getString(R.string.developer_email)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the app name followed directly by "1.0", with no separator between them.
        assertEquals(settings.getString(R.string.app_name) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device :"));

        // Back finishes the settings screen instead of starting another, so isFinishing is what
        // shows it worked.
        tap(settings.findViewById(R.id.back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearHistoryAndClearBookmarksEachAskThenEmptyTheirStores() throws Exception {
        // Rows are written straight into the SQLite tables through each helper's database field
        // before the screen opens, so both clear buttons have something to remove.
        HistoryDatabaseHelper history = new HistoryDatabaseHelper(application());
        history.database.execSQL("INSERT INTO visited_pages VALUES ('Page', 'https://a.example/', 1000)");
        BookmarkDatabase bookmarks = new BookmarkDatabase(application());
        bookmarks.database.execSQL("INSERT INTO visited_pages1 (title, link) VALUES ('Page', 'https://a.example/')");
        SharedPreferences prefs = application().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        // Bookmarks are also kept in the PREFERENCES file as JSON arrays under "links" and
        // "title"; clearing bookmarks must reset both to "[]".
        prefs.edit().putString("links", "[\"https://a.example/\"]").putString("title", "[\"Page\"]").commit();
        velrevel_Setting_Activity settings = openFromMenu(R.id.settings, velrevel_Setting_Activity.class);

        tap(settings.findViewById(R.id.history_clear));
        answerYes();
        assertEquals(0, DatabaseUtils.queryNumEntries(history.database, "visited_pages"));
        // The bookmark row survives the history clear, which shows the two buttons touch separate
        // stores.
        assertEquals(1, DatabaseUtils.queryNumEntries(bookmarks.database, "visited_pages1"));

        tap(settings.findViewById(R.id.bookmark_clear));
        answerYes();
        assertEquals(0, DatabaseUtils.queryNumEntries(bookmarks.database, "visited_pages1"));
        assertEquals("[]", prefs.getString("links", null));
        assertEquals("[]", prefs.getString("title", null));
    }

    @Test
    public void themeTapMovesTheCheckStoresItAndHomeShowsItOnReturn() throws Exception {
        velrevel_ThemeActivity themes = openFromMenu(R.id.theme, velrevel_ThemeActivity.class);
        // Stopping home now lets restart().start().resume() below replay the return from the theme
        // screen.
        homeController.pause().stop();
        RecyclerView list = themes.findViewById(R.id.theme_recyclerview);
        assertEquals(velrevel_ThemeActivity.themeResIds.length, list.getAdapter().getItemCount());
        // With nothing stored yet, row 1 is the one that carries the check mark.
        assertEquals(View.VISIBLE, check(list, 1));
        assertEquals(View.GONE, check(list, 3));

        tap(row(list, 3));
        assertEquals(View.VISIBLE, check(list, 3));
        assertEquals(View.GONE, check(list, 1));
        // The tapped position is stored as an int under "UsersUrl" in MyAppSharedPrefs; the -1
        // default makes a missing write fail this assert.
        assertEquals(3, themes.getSharedPreferences("MyAppSharedPrefs", Context.MODE_PRIVATE).getInt("UsersUrl", -1));

        tap(themes.findViewById(R.id.back));
        assertTrue(themes.isFinishing());
        homeController.restart().start().resume();
        idle();
        // Position 3 is paired here with theme_3, so the home image's centre pixel must match that
        // drawable's.
        assertEquals(colour(home, R.drawable.theme_3), colour(((ImageView) home.findViewById(R.id.theme_img)).getDrawable()));
    }

    @Test
    public void homeScreenShowsTheStoredThemeOnStart() throws Exception {
        // The test pairs the last position of themeResIds with theme_15 and stores it before the
        // home screen starts.
        int last = velrevel_ThemeActivity.themeResIds.length - 1;
        application().getSharedPreferences("MyAppSharedPrefs", Context.MODE_PRIVATE).edit().putInt("UsersUrl", last).commit();
        ImageView theme = startHome().get().findViewById(R.id.theme_img);
        assertEquals(colour(application(), R.drawable.theme_15), colour(theme.getDrawable()));
    }

    @Test
    public void howToUsePagesThroughTheFiveHelpImagesAndCloseReturns() throws Exception {
        homeController = startHome();
        home = homeController.get();
        tap(home.findViewById(R.id.how_to_use));
        velrevel_How_to_use help = started(velrevel_How_to_use.class);
        ViewPager pager = help.findViewById(R.id.pager);
        // Pager pages and indicator dots must both number five, one dot per page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) help.findViewById(R.id.indicator)).getChildCount());
        for (int page = 0; page < 5; page++) {
            // Jumping without smooth scrolling and then idling lets layout settle before shownPage
            // compares child positions with the scroll offset.
            pager.setCurrentItem(page, false);
            idle();
            assertEquals(colour(help, velrevel_How_to_use.helpImages[page]), colour(shownPage(pager).findViewById(R.id.image).getBackground()));
        }

        tap(help.findViewById(R.id.close));
        assertTrue(help.isFinishing());
    }

    /**
     * Starts the home screen, sets both home fields, taps the menu item and returns the screen it
     * launched.
     */
    private <T extends Activity> T openFromMenu(int itemId, Class<T> screen) throws Exception {
        homeController = startHome();
        home = homeController.get();
        tapMenuItem(home, itemId);
        return started(screen);
    }

    /**
     * Consumes the next recorded Intent, checks that it targets the expected class and builds that
     * activity from the same Intent so its extras reach it. Each call consumes one Intent, so
     * calls must follow the starts in order.
     */
    private <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * ViewPager keeps neighbouring pages as children too, so the shown page is the child whose
     * left edge equals the scroll offset; with 480-pixel pages and no margin, page 2 has scrollX
     * 960 and the child laid out at left 960 is returned.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Fails unless the started Intent is a chooser, then returns the Intent it carries under
     * EXTRA_INTENT.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static int check(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.theme_ckeck).getVisibility();
    }

    private static int colour(Context context, int drawableId) {
        return colour(context.getResources().getDrawable(drawableId));
    }

    /**
     * Reads the pixel at the bitmap's centre, for a 100×60 bitmap the one at (50, 30); any
     * drawable that is not a BitmapDrawable fails the cast.
     */
    private static int colour(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The application shared with the built activities, so preferences and databases written
     * through it are the ones the screens read.
     */
    private static Context application() {
        return RuntimeEnvironment.getApplication();
    }
}
