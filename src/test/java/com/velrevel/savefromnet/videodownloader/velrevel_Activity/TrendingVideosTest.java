/*
 * Checks the home screen's trending list. With VideoCache cleared, the home screen loads from the
 * address in velrevel_MainActivity.dailymotionApiUrl, fills both the list and the cache, and hides
 * its progress bar; a failing address instead ends with the bar hidden and a toast carrying the
 * HTTP status. pointAtStandIn points hosts at the server from StandInHosts.use() and clears the
 * cache before each test. Favourite and watch-later flags stored beforehand must show on the
 * matching row.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_VideoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.videos.VideoCache;
import app.videos.model.VideoItem;
import standin.StandInHosts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's trending Dailymotion list, fetched from the stand-in server when the cache is
 * empty.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingVideosTest {
    /**
     * Base address from StandInHosts.use(), from which each test builds its API URL.
     */
    private String base;

    @Before
    public void pointAtStandIn() throws Exception {
        base = StandInHosts.use();
        VideoCache.instance = null;
    }

    @Test
    public void emptyCacheFillsTheListWithTrendingVideosAndHidesTheSpinner() throws Exception {
        // Set before the activity is built so the home screen sees this address when it loads.
        velrevel_MainActivity.dailymotionApiUrl = base;
        // A row saved before this start: the first video is a favourite and in watch later.
        VideoItem saved = new VideoItem();
        // Matches the id of the first row the list shows, so its stored flags must appear on row
        // 0.
        saved.id = "x7c1";
        saved.favorite = true;
        saved.watchLater = true;
        // The insert runs on its own thread and get() waits for it, so the row exists before the
        // home screen starts.
        Executors.newSingleThreadExecutor().submit(() -> ((velrevel_VideoApplication) RuntimeEnvironment.getApplication()).getAppComponent().appDatabase().insert(saved)).get();
        velrevel_MainActivity home = Robolectric.buildActivity(velrevel_MainActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.all_video_download);
        // Waits for both an adapter and a laid-out row 0, since the list fills after the load
        // completes.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);

        // All six videos of the stand-in (limit 100), most viewed first.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(6, VideoCache.getInstance().allVideos.size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cup final goals", ((TextView) first.findViewById(R.id.tvVideoTitleItemVideo)).getText().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.heart_selected, shadowOf(((ImageView) first.findViewById(R.id.imgIcFav)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.watchlater_selected, shadowOf(((ImageView) first.findViewById(R.id.imgIcWatch)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aFailedFetchHidesTheSpinnerAndSaysSo() throws Exception {
        // A "gone/" path under the base makes the load fail with a 404.
        velrevel_MainActivity.dailymotionApiUrl = base + "gone/";
        velrevel_MainActivity home = Robolectric.buildActivity(velrevel_MainActivity.class).setup().visible().get();
        await(() -> home.findViewById(R.id.progressbar).getVisibility() == View.INVISIBLE);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        RecyclerView list = home.findViewById(R.id.all_video_download);
        // No adapter and an empty adapter both count as no list.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    /**
     * Sleeps 20 ms and advances the main looper 50 ms per round for up to 10 s of wall-clock time;
     * a condition met after three rounds returns after about 60 ms of sleep. If the deadline
     * passes first, the final assert fails with "timed out".
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
