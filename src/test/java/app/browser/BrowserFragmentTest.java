/*
 * Robolectric tests of the in-app browser fragment: opening it from tiles and openBrowser,
 * navigation and the Back key, history, bookmarks, find on page, image and text-size settings, and
 * video detection and download. The WebView loads nothing here, so visit() plays the navigation
 * callbacks on the fragment's own WebViewClient by hand, and idle() or waitFor() run the
 * main-looper work those callbacks and background lookups post. Each test first calls startHome(),
 * since browser(), menu() and lastDownload() read the activity it sets; static state on
 * BrowserFragment such as agentWeb and videoUrl is reached directly, and videoUrl is cleared
 * before each test.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_QualityListAdapter;

import app.history.HistoryFragment;
import app.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInHosts;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    /**
     * Prefix of the addresses the media lookups are expected to return, as in base + media/clip.
     */
    private String base;
    private velrevel_MainActivity activity;

    @Before
    public void setUp() throws Exception {
        base = StandInHosts.use();
        // Static, so a value left by an earlier test would otherwise satisfy the waits and null
        // checks in the video tests.
        BrowserFragment.videoUrl = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the code under test finds storage access already allowed when it
        // saves downloads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startHome() {
        // setup() takes the activity through create, start and resume; idling then runs whatever
        // those steps posted to the main looper.
        activity = Robolectric.buildActivity(velrevel_MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as UI updates the fragment posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds, sleeping 20 ms and idling the looper between checks so
        // results posted from background threads get applied; fail() throws and ends the loop, and
        // a condition already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    private BrowserFragment browser() {
        // Null once the Browser fragment has been removed, which the navigation tests assert.
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentByTag("Browser");
    }

    private static WebView webView() {
        // Read through BrowserFragment's static agentWeb field rather than through the fragment
        // instance.
        return BrowserFragment.agentWeb.getWebCreator().getWebView();
    }

    private static WebViewClient client() {
        // The WebViewClient the fragment installed; the tests call its callbacks directly to
        // simulate page events.
        return shadowOf(webView()).getWebViewClient();
    }

    /** Goes to url as the WebView does: load, new address, page finished. */
    private static void visit(String url) {
        // The pushed history entry is what the later back and history checks depend on; idling at
        // the end applies what the callbacks posted.
        webView().loadUrl(url);
        ((ShadowWebView) shadowOf(webView())).pushEntryToHistory(url);
        client().doUpdateVisitedHistory(webView(), url, false);
        client().onPageFinished(webView(), url);
        idle();
    }

    private void menu(int item) {
        // The menu dialog appears after this click and an idle, and its item is then looked up in
        // the static menuDialog.
        activity.findViewById(R.id.navigation_menu).performClick();
        idle();
        velrevel_MainActivity.menuDialog.findViewById(item).performClick();
        idle();
    }

    private DownloadManager.Request lastDownload() {
        // Read from the shadow's record of enqueued requests; null means nothing has been
        // enqueued.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(manager).getRequestCount();
        // Ids count from 0.
        return count == 0 ? null : shadowOf(manager).getRequest(count - 1);
    }

    private static velrevel_QualityListAdapter qualitySheet() {
        // Null while the newest dialog has no quality list, for example the progress dialog, which
        // lets waitFor poll until the sheet shows.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recyclerDownloadSheetList);
        return list == null ? null : (velrevel_QualityListAdapter) list.getAdapter();
    }

    private static void chooseQuality(String quality) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recyclerDownloadSheetList);
        // A RecyclerView creates view holders during layout, so it is measured and laid out at a
        // fixed 800 by 2000 pixels first; without that, findViewHolderForAdapterPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        // The row is found by the quality's text in the adapter's mList, and its download icon is
        // clicked.
        int position = ((velrevel_QualityListAdapter) list.getAdapter()).mList.indexOf(quality);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        ((velrevel_QualityListAdapter.QualityListHolder) holder).mImgIcDownload.performClick();
        idle();
    }

    private static boolean pressBack() {
        // The key listener sits in View's private mListenerInfo.mOnKeyListener, so reflection
        // fetches it and feeds it a Back key-down; the result tells whether the listener consumed
        // the key.
        View.OnKeyListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(webView(), "mListenerInfo"), "mOnKeyListener");
        return listener.onKey(webView(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tileOpensThePageAndTheBarAndBackKeyNavigate() {
        startHome();
        // The Vimeo tile opens the browser at that site's home page.
        activity.findViewById(R.id.vimeo).performClick();
        idle();
        assertTrue(browser().isVisible());
        assertEquals("https://vimeo.com/", ((ShadowWebView) shadowOf(webView())).getLastLoadedUrl());

        ((ShadowWebView) shadowOf(webView())).pushEntryToHistory("https://vimeo.com/");
        visit("https://vimeo.com/channels");
        activity.findViewById(R.id.navigation_back).performClick();
        // The bar's back and forward buttons each call through to the WebView once.
        assertEquals(1, ((ShadowWebView) shadowOf(webView())).getGoBackInvocations());
        activity.findViewById(R.id.navigation_forward).performClick();
        assertEquals(1, ((ShadowWebView) shadowOf(webView())).getGoForwardInvocations());

        // The Back key goes back in the page while it can, then closes the browser.
        assertTrue(pressBack());
        // The count reaches 2 because the bar's back button already used one.
        assertEquals(2, ((ShadowWebView) shadowOf(webView())).getGoBackInvocations());
        ((ShadowWebView) shadowOf(webView())).setCanGoBack(false);
        // Once the page can't go back, the same key is still consumed but removes the browser
        // instead.
        assertTrue(pressBack());
        idle();
        assertNull(browser());

        // openBrowser is static, so it reopens the browser without a reference to the activity;
        // the bar's home button then closes it.
        velrevel_MainActivity.openBrowser("https://www.instagram.com/");
        idle();
        assertTrue(browser().isVisible());
        activity.findViewById(R.id.navigation_home).performClick();
        idle();
        assertNull(browser());
    }

    @Test
    public void visitedPagesAreListedOnTheHistoryScreen() {
        startHome();
        velrevel_MainActivity.openBrowser("https://www.instagram.com/");
        idle();
        visit("https://www.instagram.com/");
        visit("https://www.instagram.com/explore/");
        menu(R.id.history);
        ArrayList<String> links = new ArrayList<>();
        for (HistoryEntry entry : HistoryFragment.entries) {
            links.add(entry.link);
        }
        // Newest visit first, so the explore page comes before the home page it followed.
        assertEquals(Arrays.asList("https://www.instagram.com/explore/", "https://www.instagram.com/"), links);
    }

    @Test
    public void addToBookmarksThenRemoveKeepsBothStoresInStep() {
        startHome();
        velrevel_MainActivity.openBrowser("https://m.facebook.com/");
        idle();
        visit("https://m.facebook.com/");
        // Before any toggle the bookmark button shows the unfilled drawable.
        assertEquals(R.drawable.bookmark_unfill, shadowOf(BrowserFragment.bookmarkButton.getBackground()).getCreatedFromResId());

        // The first add_to choice saves the page to both the preference list and the table, and
        // fills the icon.
        menu(R.id.add_to);
        String links = activity.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString("links", "");
        assertTrue(links.contains("https://m.facebook.com/"));
        assertEquals(1, bookmarkRows("https://m.facebook.com/"));
        assertEquals(R.drawable.bookmark_fill, shadowOf(BrowserFragment.bookmarkButton.getBackground()).getCreatedFromResId());
        // Coming back to a bookmarked page shows it filled.
        visit("https://m.facebook.com/");
        assertEquals(R.drawable.bookmark_fill, shadowOf(BrowserFragment.bookmarkButton.getBackground()).getCreatedFromResId());

        // Choosing add_to on a bookmarked page removes it from both stores and unfills the icon.
        menu(R.id.add_to);
        links = activity.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString("links", "");
        assertFalse(links.contains("https://m.facebook.com/"));
        assertEquals(0, bookmarkRows("https://m.facebook.com/"));
        assertEquals(R.drawable.bookmark_unfill, shadowOf(BrowserFragment.bookmarkButton.getBackground()).getCreatedFromResId());
    }

    private static int bookmarkRows(String link) {
        // Counts table rows whose link equals the argument exactly, through the fragment's static
        // bookmarkStore.
        Cursor cursor = BrowserFragment.bookmarkStore.database.query("visited_pages1", null, "link = ?", new String[]{link}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void findOnPageShowsTheBarAndTheNextPreviousButtonsWhileThereIsText() {
        startHome();
        velrevel_MainActivity.openBrowser("https://www.twitter.com");
        idle();
        assertEquals(View.GONE, BrowserFragment.findBar.getVisibility());
        // The item is chosen twice; the bar stays visible and the count below shows the second
        // choice adds no second SearchTextWatcher to the input.
        menu(R.id.find_on_page);
        menu(R.id.find_on_page);
        assertEquals(View.VISIBLE, BrowserFragment.findBar.getVisibility());
        // mListeners is TextView's private list of text watchers, read by reflection.
        ArrayList<?> watchers = ReflectionHelpers.getField(BrowserFragment.findInput, "mListeners");
        int searchWatchers = 0;
        for (Object watcher : watchers) {
            searchWatchers += watcher instanceof SearchTextWatcher ? 1 : 0;
        }
        assertEquals(1, searchWatchers);

        // Next and previous appear with any text and hide again once the input is emptied.
        BrowserFragment.findInput.setText("video");
        assertEquals(View.VISIBLE, BrowserFragment.findNextButton.getVisibility());
        assertEquals(View.VISIBLE, BrowserFragment.findPreviousButton.getVisibility());
        BrowserFragment.findInput.setText("");
        assertEquals(View.GONE, BrowserFragment.findNextButton.getVisibility());
        assertEquals(View.GONE, BrowserFragment.findPreviousButton.getVisibility());
    }

    @Test
    public void imageBlockingAndTextSizeApplyToTheOpenPage() {
        // Both preferences are written before the home activity starts, so they are in place when
        // the browser opens: image blocking on and text zoom 40.
        RuntimeEnvironment.getApplication().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).edit().putBoolean("key", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyAppSharedPrefs", Context.MODE_PRIVATE).edit().putInt("textchange", 40).commit();
        startHome();
        velrevel_MainActivity.openBrowser("https://www.instagram.com/");
        idle();
        assertTrue(webView().getSettings().getBlockNetworkImage());
        assertFalse(webView().getSettings().getLoadsImagesAutomatically());
        assertEquals(40, webView().getSettings().getTextZoom());

        // The no_image item turns network image blocking off on the open page.
        menu(R.id.no_image);
        assertFalse(webView().getSettings().getBlockNetworkImage());
    }

    @Test
    public void videoResourceMarksThePageAndItsButtonDownloadsIntoTheVideoFolder() throws Exception {
        startHome();
        velrevel_MainActivity.openBrowser("https://www.instagram.com/");
        idle();
        visit("https://www.instagram.com/p/1/");
        final BrowserFragment browser = browser();
        // Neither the address nor the served type of an image makes it a video.
        client().onLoadResource(webView(), base + "apps/image/a.png");
        // Only the media/clip resource is taken; detection finishes off the main thread, so the
        // result is polled for.
        client().onLoadResource(webView(), base + "media/clip");
        waitFor(() -> BrowserFragment.videoUrl != null);
        assertEquals(base + "media/clip", BrowserFragment.videoUrl);
        assertEquals(View.VISIBLE, browser.videoButton.getVisibility());

        // The button opens a dialog whose download button enqueues the request.
        browser.videoButton.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownload).performClick();
        idle();
        DownloadManager.Request request = lastDownload();
        assertEquals(base + "media/clip", shadowOf(request).getUri().toString());
        // Compares only the destination's folder with videoDir, not the file name.
        assertEquals(velrevel_MainActivity.videoDir.getPath(), new java.io.File(shadowOf(request).getDestination().getPath()).getParent());

        // A new address clears the mark.
        visit("https://www.instagram.com/");
        assertEquals(View.GONE, browser.videoButton.getVisibility());
        assertNull(BrowserFragment.videoUrl);
    }

    @Test
    public void dailymotionVideoPageListsItsQualitiesAndDownloadsTheChosenOne() throws Exception {
        startHome();
        activity.findViewById(R.id.dailymotion).performClick();
        idle();
        final BrowserFragment browser = browser();
        visit("https://www.dailymotion.com/video/x7a1");
        // The video button appears once the page's lookup finishes, so the test waits for it.
        waitFor(() -> browser.videoButton.getVisibility() == View.VISIBLE);

        browser.videoButton.performClick();
        waitFor(() -> qualitySheet() != null);
        // Only the numbered qualities with an mp4 entry, each with a "p".
        assertEquals(new java.util.HashSet<>(Arrays.asList("144p", "240p", "380p", "480p", "720p", "1080p")), new java.util.HashSet<>(qualitySheet().mList));
        chooseQuality("720p");
        // The chosen quality's address becomes the download URI.
        assertEquals(base + "media/x7a1_720.mp4", shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void vimeoVideoPageListsItsQualitiesInTheConfigOrderAndDownloadsTheChosenOne() throws Exception {
        startHome();
        activity.findViewById(R.id.vimeo).performClick();
        idle();
        final BrowserFragment browser = browser();
        visit("https://vimeo.com/1001");
        waitFor(() -> browser.videoButton.getVisibility() == View.VISIBLE);

        browser.videoButton.performClick();
        waitFor(() -> qualitySheet() != null);
        // The progress dialog shown during the lookup is closed by the time the sheet is up.
        assertFalse(browser.progressDialog.isShowing());
        // Compared as a list, so here the order must match the config.
        assertEquals(Arrays.asList("360p", "540p", "720p", "1080p"), qualitySheet().mList);
        chooseQuality("540p");
        assertEquals(base + "media/vimeo_1001_540p.mp4", shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void failedLookupsCloseTheirProgressDialogAndOfferNothing() throws Exception {
        startHome();
        velrevel_MainActivity.openBrowser("https://vimeo.com/");
        idle();
        final BrowserFragment browser = browser();
        // One video page per site for which the lookups find nothing.
        for (String page : new String[]{"https://vimeo.com/9999", "https://www.dailymotion.com/video/xnone"}) {
            visit(page);
            browser.videoButton.performClick();
            idle();
            // The click first puts up a ProgressDialog; once it closes no newer dialog replaces
            // it, so no quality sheet was offered.
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            waitFor(() -> !progress.isShowing());
            assertEquals(progress, ShadowDialog.getLatestDialog());
            // The checking lookup of the page found nothing either.
            assertEquals(View.GONE, browser.videoButton.getVisibility());
        }
        // Neither failed lookup enqueued a download.
        assertNull(lastDownload());
    }

    @Test
    public void youtubePagesAndLinksAreLeftAlone() throws Exception {
        startHome();
        velrevel_MainActivity.openBrowser("https://m.youtube.com/");
        idle();
        BrowserFragment browser = browser();
        // Each case pairs a found link with the page it was found on: a media link on a YouTube
        // page, and a link containing youtube on another site.
        String[][] cases = {
                {base + "media/clip.mp4", "https://m.youtube.com/watch?v=abc"},
                {base + "media/youtube_clip.mp4", "https://www.instagram.com/"},
        };
        for (String[] found : cases) {
            // run() is called directly on the test thread, so one idle applies its result with no
            // polling.
            new LinkDetector(browser, activity, found[0], found[1], "page", "test").run();
            idle();
            assertNull(BrowserFragment.videoUrl);
            assertEquals(View.GONE, browser.videoButton.getVisibility());
        }
        // The same link on another page is a video.
        new LinkDetector(browser, activity, base + "media/clip.mp4", "https://www.instagram.com/", "page", "test").run();
        idle();
        assertNotNull(BrowserFragment.videoUrl);
    }
}
