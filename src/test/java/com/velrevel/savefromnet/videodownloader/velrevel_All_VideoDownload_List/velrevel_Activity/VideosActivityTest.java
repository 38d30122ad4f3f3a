/*
 * Tests the all-videos screen with its channel tabs and pages, the row actions of its lists, and
 * My Videos. startHome points hosts at the server from StandInHosts.use(), clears VideoCache and
 * waits for the home screen's six trending videos, so every test starts with that list filled.
 * openAllVideos taps the home card, builds velrevel_VideosActivity from the recorded Intent and
 * waits until all three pages show a first row; most tests then act on page 0. Stored favourite
 * and watch-later flags are read and written through AppDatabase off the main thread, and every
 * wait uses the local await.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;
import com.velrevel.savefromnet.videodownloader.velrevel_VideoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.video.list.VideoListAdapter;
import app.video.list.VideoPagerAdapter;
import app.videos.VideoCache;
import app.videos.list.VideosFragment;
import app.videos.model.Channel;
import app.videos.model.VideoItem;
import io.reactivex.schedulers.Schedulers;
import standin.StandInHosts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All videos (channel tabs and pages), the row actions of its lists and My Videos, reached from the
 * home screen's "view all videos" card against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {
    /**
     * Server base from StandInHosts.use(), used for expected download URLs and a failing API path.
     */
    private String base;
    private velrevel_MainActivity home;

    @Before
    public void startHome() throws Exception {
        base = StandInHosts.use();
        VideoCache.instance = null;
        home = Robolectric.buildActivity(velrevel_MainActivity.class).setup().visible().get();
        // Six trending videos are expected; waiting here means every test starts from a filled
        // cache.
        await(() -> VideoCache.getInstance().allVideos.size() == 6);
    }

    @Test
    public void channelsFillTheTabsAndEachPageListsItsChannelWhileHomeKeepsItsList() throws Exception {
        // Kept to show that opening the channel pages neither replaces nor grows the home list:
        // still the same instance with six items.
        List<VideoItem> homeList = VideoCache.getInstance().allVideos;
        velrevel_VideosActivity videos = openAllVideos();

        assertEquals(Arrays.asList("Music", "News", "Sport"), tabLabels(videos));
        assertEquals(R.drawable.music, tabIcon(videos, 0));
        assertEquals(R.drawable.news, tabIcon(videos, 1));
        // The label "Sport" gets the all drawable, while "Sports" in the cached-channel test gets
        // sports, so the icon depends on the exact word.
        assertEquals(R.drawable.all, tabIcon(videos, 2));
        // The waiting layout is hidden once the pages are filled.
        assertEquals(View.INVISIBLE, videos.findViewById(R.id.waiting_layout).getVisibility());
        // Each page lists only its own channel's videos, in this order.
        assertEquals(Arrays.asList("Street concert", "Piano evening", "Drum lesson"), titles(page(videos, 0)));
        assertEquals(Arrays.asList("Morning briefing", "Election night"), titles(page(videos, 1)));
        assertEquals(Arrays.asList("Cup final goals"), titles(page(videos, 2)));

        assertSame(homeList, VideoCache.getInstance().allVideos);
        assertEquals(6, homeList.size());
    }

    @Test
    public void rowActionsPlayShareKeepTheHeartAndDownloadTheChosenQuality() throws Exception {
        velrevel_VideosActivity videos = openAllVideos();
        View row = page(videos, 0).findViewHolderForAdapterPosition(0).itemView;

        // Play swaps the thumbnail for a visible WebView that loads the video's page.
        row.findViewById(R.id.imgIcPlayItemVideo).performClick();
        WebView player = row.findViewById(R.id.playerViewItemVideo);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgIcThumbnailItemVideo).getVisibility());
        assertTrue(shadowOf(player).getLastLoadedUrl().contains("/video/x7a1"));

        // Share starts ACTION_SEND directly, without a chooser.
        row.findViewById(R.id.share_video).performClick();
        Intent share = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.dailymotion.com/video/x7a1"));

        row.findViewById(R.id.fv_video).performClick();
        // The favourite is written off the main thread, so the test waits for the stored row
        // before checking the icon.
        await(() -> stored("x7a1") != null && stored("x7a1").favorite);
        assertEquals(R.drawable.heart_selected, iconOf(row, R.id.imgIcFav));
        // Reopened, the fetched video takes its stored heart back.
        videos.finish();
        velrevel_VideosActivity again = openAllVideos();
        await(() -> iconOf(page(again, 0).findViewHolderForAdapterPosition(0).itemView, R.id.imgIcFav) == R.drawable.heart_selected);

        // Without storage permission the chosen quality asks for it instead of downloading.
        View sheetRow = chooseQuality(again, "720p");
        assertTrue(((TextView) sheetRow.findViewById(R.id.tvSizeItemList)).getText().length() > 0);
        sheetRow.findViewById(R.id.imgIcDownloadItemList).performClick();
        idle();
        assertTrue(Arrays.asList(shadowOf(again).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        DownloadManager downloads = (DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Granting both storage permissions on the application lets the next tap queue the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // chooseQuality compares against the previous latest dialog, so each call waits for a
        // newly opened sheet.
        chooseQuality(again, "720p").findViewById(R.id.imgIcDownloadItemList).performClick();
        idle();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The 720p choice must download from the base's media path with a _720 file name.
        assertEquals(base + "media/x7a1_720.mp4", shadowOf(request).getUri().toString());
        String destination = shadowOf(request).getDestination().toString();
        // The file must land in app_name/Video/ (one or more slashes allowed) as Video_ followed
        // by four digits, five dash-joined pairs of digits and .mp4.
        assertTrue(destination, destination.matches("file://.*/" + again.getString(R.string.app_name) + "/Video/+Video_\\d{4}(-\\d\\d){5}\\.mp4"));
        assertEquals("Download Started ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myVideosListsTheStoredFavouritesOrWatchLaterOrSaysThereAreNone() throws Exception {
        velrevel_VideosActivity videos = openAllVideos();
        // With nothing stored, the favourites screen shows its empty status once loading ends.
        velrevel_MyVideos none = openMyVideos(videos, R.id.fav);
        await(() -> none.noVideosStatus.getVisibility() == View.VISIBLE && none.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals("Favourite", none.nameText.getText().toString());

        // Rows are stored after the first My Videos opened; each new screen loads them afresh, so
        // the next one lists them.
        store("x7a1", "Street concert", true, false);
        store("x7b1", "Morning briefing", false, true);
        velrevel_MyVideos favourites = openMyVideos(videos, R.id.fav);
        await(() -> favourites.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Only the favourite row appears; the watch-later row is left out.
        assertEquals(Arrays.asList("Street concert"), titles(favourites.recyclerView));
        assertEquals(View.GONE, favourites.noVideosStatus.getVisibility());

        velrevel_MyVideos watchLater = openMyVideos(videos, R.id.watch);
        assertEquals("Watch Later", watchLater.nameText.getText().toString());
        await(() -> watchLater.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals(Arrays.asList("Morning briefing"), titles(watchLater.recyclerView));
    }

    @Test
    public void heartAndClockAreStoredIndependently() throws Exception {
        // Row 0 of the music page holds x7a1 and row 1 x7a2, as the assertions below rely on.
        RecyclerView music = page(openAllVideos(), 0);
        View first = music.findViewHolderForAdapterPosition(0).itemView;
        View second = music.findViewHolderForAdapterPosition(1).itemView;

        // Heart on the first row, clock on the second, clock on the first: each flag must be
        // written for its own row only.
        first.findViewById(R.id.fv_video).performClick();
        second.findViewById(R.id.watch_video).performClick();
        first.findViewById(R.id.watch_video).performClick();
        // Two watch-later rows means both clock taps have been written before the favourites are
        // read.
        await(() -> ids(dao().getWatchLaterVideos()).size() == 2);
        assertEquals(Arrays.asList("x7a1"), ids(dao().getFavoriteVideos()));
        assertEquals(R.drawable.watchlater_selected, iconOf(first, R.id.imgIcWatch));
        assertEquals(R.drawable.heart_unselected, iconOf(second, R.id.imgIcFav));

        // Un-hearting the first row clears its favourite flag but must keep its watch-later flag.
        first.findViewById(R.id.fv_video).performClick();
        await(() -> ids(dao().getFavoriteVideos()).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("x7a1", "x7a2")), new HashSet<>(ids(dao().getWatchLaterVideos())));
        assertEquals(R.drawable.heart_unselected, iconOf(first, R.id.imgIcFav));
    }

    @Test
    public void cachedChannelsBecomeTabsByTheirFirstWordAndAFailedFetchOnlyTells() throws Exception {
        // Seven channels are put in the cache before the screen opens, so the tabs come from the
        // cache while the channel load fails on the "gone/" path.
        LinkedList<Channel> cached = new LinkedList<>();
        for (String name : new String[]{"Tech and Science", "kids", "TV shows", "Movies", "Gaming", "Sports", "Shows"}) {
            Channel channel = new Channel();
            channel.id = name;
            channel.name = name;
            cached.add(channel);
        }
        VideoCache.getInstance().channels = cached;
        velrevel_MainActivity.dailymotionApiUrl = base + "gone/";
        home.findViewById(R.id.view_all_video).performClick();
        velrevel_VideosActivity videos = Robolectric.buildActivity(velrevel_VideosActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        // The failed load only shows this toast; the cached tabs stay.
        await(() -> ShadowToast.showedToast("Error! HTTP 404 Not Found"));

        // Each label is the channel name's first word: "Tech and Science" gives "Tech" and "TV
        // shows" gives "TV"; one-word names stay as given, lower case included.
        assertEquals(Arrays.asList("Tech", "kids", "TV", "Movies", "Gaming", "Sports", "Shows"), tabLabels(videos));
        // "TV" and "Movies" share tv_movies, and "Shows" gets all.
        int[] icons = {R.drawable.tech, R.drawable.kids, R.drawable.tv_movies, R.drawable.tv_movies, R.drawable.gaming, R.drawable.sports, R.drawable.all};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], tabIcon(videos, i));
        }
    }

    /**
     * Returns only once the pager has three pages and each has a laid-out first row, so callers
     * can read row 0 of any page at once. Each call consumes one started Intent of home, so it
     * taps the card itself every time.
     */
    private velrevel_VideosActivity openAllVideos() throws InterruptedException {
        home.findViewById(R.id.view_all_video).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        velrevel_VideosActivity videos = Robolectric.buildActivity(velrevel_VideosActivity.class, intent).setup().visible().get();
        await(() -> videos.viewPager.getAdapter() != null && videos.viewPager.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Copied to an effectively final local so the lambda can use it.
            int position = i;
            await(() -> page(videos, position).getAdapter() != null && page(videos, position).findViewHolderForAdapterPosition(0) != null);
        }
        return videos;
    }

    /**
     * Taps the given button, checks the Intent targets velrevel_MyVideos and builds that screen
     * from the same Intent so whatever the button put in it reaches the screen.
     */
    private static velrevel_MyVideos openMyVideos(Activity videos, int button) {
        videos.findViewById(button).performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(velrevel_MyVideos.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(velrevel_MyVideos.class, intent).setup().visible().get();
    }

    /** Taps the row's download, waits for the quality sheet and returns the row of the label. */
    private static View chooseQuality(velrevel_VideosActivity videos, String label) throws InterruptedException {
        // Remembered so the wait accepts only a sheet opened by this tap, not one left from an
        // earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        page(videos, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_video).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog() != before);
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerDownloadSheetList);
        // Waits for six rows that each show a size, since sizes appear after the sheet itself.
        await(() -> sheet.getChildCount() == 6 && sizesShown(sheet));
        List<String> labels = new ArrayList<>();
        View chosen = null;
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View row = sheet.getChildAt(i);
            labels.add(((TextView) row.findViewById(R.id.tvQualityTitleItemList)).getText().toString());
            // Keeps the last row whose label matches, or null when none does.
            chosen = labels.get(i).equals(label) ? row : chosen;
        }
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("144p", "240p", "380p", "480p", "720p", "1080p")));
        return chosen;
    }

    /**
     * True when every row's size text is non-empty, and also for a sheet with no rows.
     */
    private static boolean sizesShown(RecyclerView sheet) {
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (((TextView) sheet.getChildAt(i).findViewById(R.id.tvSizeItemList)).getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reaches through the pager adapter's fragments list to the page's RecyclerView, so the
     * adapter must already hold that fragment.
     */
    private static RecyclerView page(velrevel_VideosActivity videos, int position) {
        return ((VideosFragment) ((VideoPagerAdapter) videos.viewPager.getAdapter()).fragments.get(position)).recyclerView;
    }

    private static List<String> tabLabels(velrevel_VideosActivity videos) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < videos.tabLayout.getTabCount(); i++) {
            labels.add(((TextView) videos.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabName)).getText().toString());
        }
        return labels;
    }

    private static int tabIcon(velrevel_VideosActivity videos, int position) {
        TabLayout.Tab tab = videos.tabLayout.getTabAt(position);
        return shadowOf(((ImageView) tab.getCustomView().findViewById(R.id.tabIcon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads titles from the adapter's videoList, so rows not laid out on screen count too.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (VideoItem item : ((VideoListAdapter) list.getAdapter()).videoList) {
            titles.add(item.title);
        }
        return titles;
    }

    private static int iconOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static AppDatabase dao() {
        return ((velrevel_VideoApplication) RuntimeEnvironment.getApplication()).getAppComponent().appDatabase();
    }

    /**
     * Runs the query on the io scheduler and blocks until it yields the list.
     */
    private static List<String> ids(io.reactivex.Single<List<VideoItem>> query) {
        List<String> ids = new ArrayList<>();
        for (VideoItem item : query.subscribeOn(Schedulers.io()).blockingGet()) {
            ids.add(item.id);
        }
        return ids;
    }

    /**
     * Runs findById on a new single-thread executor and waits; any failure becomes an
     * AssertionError.
     */
    private static VideoItem stored(String id) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> dao().findById(id)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Inserts the row directly and waits for the write to finish before returning.
     */
    private static void store(String id, String title, boolean favorite, boolean watchLater) throws Exception {
        VideoItem item = new VideoItem();
        item.id = id;
        item.title = title;
        item.favorite = favorite;
        item.watchLater = watchLater;
        Executors.newSingleThreadExecutor().submit(() -> dao().insert(item)).get();
    }

    /**
     * Advances the main looper 50 ms, running whatever falls due in that window.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Sleeps 20 ms and idles per round until the condition holds or 10 s of wall-clock time pass,
     * then fails with "timed out" if it still does not.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
