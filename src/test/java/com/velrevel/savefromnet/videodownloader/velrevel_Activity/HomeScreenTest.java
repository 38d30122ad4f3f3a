/*
 * Exercises the home activity end to end: site tiles, search, every menu sheet item, full screen,
 * text size, the storage permission flow, cached videos, the promo grid and the exit screen.
 * Static fields of the activity and browser outlive a single test, so @Before resets them before
 * startHome. It then drains started activities, so each test's getNextStartedActivity sees only
 * what that test caused. Results are read from fragments by tag, started intents, toasts, shared
 * preferences and dialogs. Parts filled asynchronously, the promo grid and the quality sheet, are
 * polled with await before they are checked. The private helpers wrap fragment lookup, browser
 * checks and the Enter key, and build JSON product entries for parseAds.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.AdScreen;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity.velrevel_MyVideos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.bookmark.BookmarkFragment;
import app.browser.BrowserFragment;
import app.download.ads.DownloadsFragment;
import app.history.HistoryFragment;
import app.offlinepage.OfflinePageFragment;
import app.tabs.core.TabDatabase;
import app.videos.VideoCache;
import app.videos.model.VideoItem;

import static android.os.Looper.getMainLooper;
import static com.velrevel.savefromnet.videodownloader.velrevel_Activity.MenuSheetDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: site tiles, search, menu sheet, promo grid, Back and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private velrevel_MainActivity home;

    @Before
    public void startHomeScreen() throws Exception {
        // Static, so a database or tab list from an earlier test would otherwise carry into this
        // one.
        TabDatabase.instance = null;
        velrevel_MainActivity.addedTabs = new ArrayList<>();
        // Null here lets tests that expect no browser assert a null start address.
        BrowserFragment.startUrl = null;
        BrowserFragment.tabIndex = 0;
        home = startHome().get();
        // The storage permission request of the first start is not what the tests look at.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void siteTilesAndSearchOpenTheBrowserOnTheirAddress() {
        // Tiles and addresses are paired by index; the loop below uses both with the same i.
        int[] tiles = {R.id.dailymotion, R.id.vimeo, R.id.instagram, R.id.facebook, R.id.twitter};
        String[] urls = {"https://www.dailymotion.com/", "https://vimeo.com/", "https://www.instagram.com/",
                "https://m.facebook.com/", "https://www.twitter.com"};
        for (int i = 0; i < tiles.length; i++) {
            tap(home.findViewById(tiles[i]));
            assertBrowserOn(urls[i]);
            // Back must close the browser, so each later tile starts again from the home screen.
            home.onBackPressed();
            idle();
            assertNull(fragment("Browser"));
        }

        EditText search = home.findViewById(R.id.main_editTextSearch);
        search.setText("cats");
        pressEnter(search);
        // The query is placed after q= without encoding, followed by fixed words that exclude one
        // video site and parameters that select video results.
        assertBrowserOn("https://www.google.com/search?q=cats -youtube -site:youtube.com&source=lnms&tbm=vid&sa=");
        // The field is emptied once the search is sent.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void enterOnAnEmptySearchTellsAndOpensNothing() {
        EditText search = home.findViewById(R.id.main_editTextSearch);
        // Nothing is typed, so Enter reaches the empty-input case.
        pressEnter(search);
        assertEquals("Please enter your link", ShadowToast.getTextOfLatestToast());
        assertNull(fragment("Browser"));
        assertNull(BrowserFragment.startUrl);
    }

    @Test
    public void menuItemsOpenTheirScreensSendTheirIntentsAndNeedAPageForPageActions() {
        ShadowActivity shadow = shadowOf(home);
        // Both items need an open web page; none is open, so each only shows the toast.
        for (int item : new int[]{R.id.add_to, R.id.find_on_page}) {
            tapMenuItem(home, item);
            assertEquals("Current web pages cannot be found", ShadowToast.getTextOfLatestToast());
        }
        tapMenuItem(home, R.id.save_offline_page);
        assertEquals("The current web page can not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(fragment("Browser"));

        tapMenuItem(home, R.id.share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked: the store listing path for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));

        tapMenuItem(home, R.id.rate_app);
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadow.getNextStartedActivity().getData());

        tapMenuItem(home, R.id.settings);
        assertEquals(velrevel_Setting_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tapMenuItem(home, R.id.theme);
        assertEquals(velrevel_ThemeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tapMenuItem(home, R.id.favourite);
        // Favourite and Watch Later start the same screen and differ only in the type extra.
        Intent favourite = shadow.getNextStartedActivity();
        assertEquals(velrevel_MyVideos.class.getName(), favourite.getComponent().getClassName());
        assertEquals("Favourite", favourite.getStringExtra("type"));
        tapMenuItem(home, R.id.watch_later);
        assertEquals("Watch Later", shadow.getNextStartedActivity().getStringExtra("type"));

        tapMenuItem(home, R.id.bookmark);
        assertTrue(fragment("Bookmark") instanceof BookmarkFragment);
        // Back closes each screen before the next menu tap, so the tag checks see only the newest
        // fragment.
        home.onBackPressed();
        idle();
        tapMenuItem(home, R.id.history);
        assertTrue(fragment("History") instanceof HistoryFragment);
        home.onBackPressed();
        idle();
        tapMenuItem(home, R.id.offline_page);
        assertTrue(fragment("Offline_Page") instanceof OfflinePageFragment);
        home.onBackPressed();
        idle();

        // The item toggles a boolean under "key" in preferences whose name includes spaces.
        tapMenuItem(home, R.id.no_image);
        assertEquals("Now Blocking images", ShadowToast.getTextOfLatestToast());
        // Defaulting to false, only a written true passes; the next check defaults to true, so
        // only a written false passes.
        assertTrue(home.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).getBoolean("key", false));
        tapMenuItem(home, R.id.no_image);
        assertFalse(home.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).getBoolean("key", true));
    }

    @Test
    public void fullScreenHidesTheBarsAndRecoverBringsThemBack() {
        tapMenuItem(home, R.id.full_screen);
        assertEquals(View.GONE, home.findViewById(R.id.main_bottom).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recover_menu).getVisibility());
        // Tested bit by bit, because the window has other flags set as well.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        tap(home.findViewById(R.id.recover_menu));
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_bottom).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recover_menu).getVisibility());
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void textSizeDialogShowsPercentOkSavesAndCancelLeavesIt() {
        tapMenuItem(home, R.id.setting_text_size);
        // The value shown before any change.
        assertEquals("17%", dialogText());
        ((SeekBar) velrevel_MainActivity.textSizeDialog.findViewById(R.id.textsize_seekbar)).setProgress(40);
        // The label follows the seek bar's progress at once, before OK is tapped.
        assertEquals("40%", dialogText());
        tap(velrevel_MainActivity.textSizeDialog.findViewById(R.id.ok));
        assertFalse(velrevel_MainActivity.textSizeDialog.isShowing());
        // OK closes the dialog and stores the progress under "textchange".
        assertEquals(40, velrevel_MainActivity.appPrefs.getInt("textchange", 0));

        tapMenuItem(home, R.id.setting_text_size);
        // Reopening shows the saved 40, not the initial value.
        assertEquals("40%", dialogText());
        ((SeekBar) velrevel_MainActivity.textSizeDialog.findViewById(R.id.textsize_seekbar)).setProgress(90);
        // Cancel closes without saving, so 90 is discarded and 40 stays.
        tap(velrevel_MainActivity.textSizeDialog.findViewById(R.id.cancle));
        assertFalse(velrevel_MainActivity.textSizeDialog.isShowing());
        assertEquals(40, velrevel_MainActivity.appPrefs.getInt("textchange", 0));
    }

    @Test
    public void downloadsAsksForStorageOpensWhenGrantedAndOffersSettingsWhenRefusedForGood() {
        ShadowActivity shadow = shadowOf(home);
        // Kept so the request made by the tap below can be told apart from the one made at start.
        ShadowActivity.PermissionsRequest atStart = shadow.getLastRequestedPermission();
        tapMenuItem(home, R.id.download_dialog);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertNotSame(atStart, request);
        // Code 1 is the value passed back in the refusal below.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(fragment("Download"));

        // Refused with "don't ask again": the app offers its settings page.
        home.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // Accepts the dialog offering the app's settings page.
        answerYes();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());

        // Once granted, the same menu item opens the downloads screen and makes no request.
        grantStorage();
        tapMenuItem(home, R.id.download_dialog);
        assertTrue(fragment("Download") instanceof DownloadsFragment);
    }

    @Test
    public void homeListShowsCachedVideosAndItsDownloadOffersTheVideosQualities() throws Exception {
        VideoItem cached = new VideoItem();
        cached.id = "x7a1";
        cached.title = "Street concert";
        // Seeded before startHome restarts the screen, so the home list is built from this one
        // cached video.
        VideoCache.getInstance().setAllVideos(new ArrayList<>(Arrays.asList(cached)));
        home = startHome().get();
        RecyclerView list = home.findViewById(R.id.all_video_download);
        assertEquals(1, list.getAdapter().getItemCount());
        // With cached videos to show, the progress bar is hidden, not gone.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressbar).getVisibility());

        // Granted first, so the download tap opens the sheet instead of asking for permission.
        grantStorage();
        tap(row(list, 0).findViewById(R.id.download_video));
        // Waits until the quality sheet is showing with its title view, which appears only after
        // the video's details are loaded.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvTitleLayoutDownloadSheetList) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Street concert", ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());
        RecyclerView qualities = sheet.findViewById(R.id.recyclerDownloadSheetList);
        assertTrue(qualities.getAdapter().getItemCount() > 0);
        // Taps the download icon of the first quality row.
        tap(row(qualities, 0).findViewById(R.id.imgIcDownloadItemList));
        assertEquals("Download Started ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoGridShowsIconEntriesInUidOrderAndATapOpensTheEntry() throws Exception {
        RecyclerView grid = home.findViewById(R.id.recyler_grid_ads);
        // The grid is filled asynchronously, so this waits for its three entries before reading
        // rows.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // Entries appear in ascending uid order.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Radio"), rowTexts(grid, R.id.appname_gridview_ads));
        tap(row(grid, 0));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The first entry opens its store page with a view intent.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.promo.alpha"), open.getData());
    }

    @Test
    public void parseAdsKeepsIconTypeOneByNumericUidWithoutThisAppOrInstalledApps() {
        // Registered with the shadow package manager, so parseAds sees it as installed and drops
        // it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.promo.installed";
        shadowOf(home.getPackageManager()).installPackage(installed);
        String store = "https://play.google.com/store/apps/details?id=";
        // Trace: uid 10 Ten and uid 9 Nine, both type 1, are kept; uid 2 Banner is type 2 and
        // dropped; uid 1 is this app and dropped; uid 3 is installed and dropped. Numeric order
        // puts 9 before 10, where string order would not.
        home.parseAds("{\"products\":["
                + product(10, "ten.png", store + "com.promo.ten", "Ten", 1)
                + "," + product(9, "nine.png", store + "com.promo.nine", "Nine", 1)
                + "," + product(2, "banner.png", store + "com.promo.banner", "Banner", 2)
                + "," + product(1, "self.png", store + home.getPackageName(), "Self", 1)
                + "," + product(3, "inst.png", store + "com.promo.installed", "Installed", 1) + "]}");
        // The three static lists stay aligned by index: name, image and address of the same entry.
        assertEquals(Arrays.asList("Nine", "Ten"), velrevel_MainActivity.adAppNames);
        assertEquals(Arrays.asList("nine.png", "ten.png"), velrevel_MainActivity.adImageNames);
        assertEquals(Arrays.asList(store + "com.promo.nine", store + "com.promo.ten"), velrevel_MainActivity.adUrls);
    }

    @Test
    public void backClosesTheSwitcherThenTheOpenScreenThenOffersTheExitScreen() {
        tap(home.findViewById(R.id.navigation_tabs));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabview).getVisibility());
        home.onBackPressed();
        // Back with the tab switcher open only hides it and starts nothing.
        assertEquals(View.GONE, home.findViewById(R.id.tabview).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());

        grantStorage();
        tap(home.findViewById(R.id.navigation_download));
        assertTrue(fragment("Download").isVisible());
        home.onBackPressed();
        idle();
        // The second Back removes the downloads screen and still starts nothing.
        assertNull(fragment("Download"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // With nothing left to close, Back starts the exit screen instead of finishing.
        home.onBackPressed();
        assertEquals(AdScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitScreenShowsTheSameEntriesNoReturnsAndYesClosesTheApp() throws Exception {
        RecyclerView homeGrid = home.findViewById(R.id.recyler_grid_ads);
        // Waits for the home grid first, so the exit screen is built once the entries are there to
        // show.
        await(() -> homeGrid.getAdapter() != null && homeGrid.getAdapter().getItemCount() == 3);
        AdScreen exit = Robolectric.buildActivity(AdScreen.class).setup().get();
        idle();
        RecyclerView grid = exit.findViewById(R.id.recyler_grid_ads);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Radio"), rowTexts(grid, R.id.appname_gridview_ads));

        // No finishes only the exit screen; the home activity stays.
        tap(exit.findViewById(R.id.no));
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());

        // A new exit screen, because the first one has finished.
        exit = Robolectric.buildActivity(AdScreen.class).setup().get();
        tap(exit.findViewById(R.id.yes));
        assertTrue(exit.isFinishing());
        // Yes finishes the home activity as well.
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenClosesTheAppOnBackTwiceWithinTwoSeconds() {
        AdScreen exit = Robolectric.buildActivity(AdScreen.class).setup().get();
        exit.onBackPressed();
        // The first Back only warns.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next Back counts as a first press again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // This Back comes right after the last one, within the window, so the app closes.
        exit.onBackPressed();
        idle();
        assertTrue(exit.isFinishing());
        assertTrue(home.isFinishing());
    }

    /**
     * Null when no fragment with that tag is added.
     */
    private Fragment fragment(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void assertBrowserOn(String url) {
        Fragment browser = fragment("Browser");
        assertTrue(browser instanceof BrowserFragment && browser.isVisible());
        assertEquals(url, BrowserFragment.startUrl);
        // The web view must really have loaded the address, not only stored it in startUrl.
        assertEquals(url, shadowOf(BrowserFragment.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
    }

    private static void pressEnter(View view) {
        // Both key down and key up are sent, so a listener reacting to either sees the press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static String dialogText() {
        return ((TextView) velrevel_MainActivity.textSizeDialog.findViewById(R.id.textsize)).getText().toString();
    }

    private static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * uid and icontype are written as JSON strings; the values are not escaped, so they must
     * contain no quotes.
     */
    private static String product(int uid, String name, String url, String appName, int iconType) {
        return "{\"uid\":\"" + uid + "\",\"name\":\"" + name + "\",\"url\":\"" + url
                + "\",\"appname\":\"" + appName + "\",\"icontype\":\"" + iconType + "\"}";
    }
}
