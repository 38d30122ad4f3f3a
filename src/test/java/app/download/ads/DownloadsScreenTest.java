/*
 * Robolectric tests of the downloads screen opened from the home screen's download111 tile, using
 * files that lay() writes into the Video and Image folders under the app's name in external
 * storage. setUp starts the home activity, grants storage and checks where the two static folders
 * point, so each test lays its files before calling openDownloads(). A Videos row starts the
 * player activity and an Images row the image viewer; the tests build those activities from the
 * started intents by hand, then drive their controls, the row menu and Back.
 */
package app.download.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Download_VideoPlay_Activity;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Slide_Image_Open;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static app.download.ads.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloads screen opened from the home screen's tile: its Videos and Images tabs, the player,
 * the image viewer, the row menu and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {

    /**
     * Set by setUp; used to open the downloads screen and to catch the intents it starts.
     */
    velrevel_MainActivity home;
    File videos, images;

    @Before
    public void setUp() throws Exception {
        home = startHome();
        grantStorage();
        // Both folders come from static fields, and the checks below pin them under the app name
        // in ext.
        videos = DownloadedVideosFragment.saveDirectory;
        images = DownloadFragment.mediaDir;
        assertEquals(new File(ext, home.getString(R.string.app_name) + "/Video"), videos);
        assertEquals(new File(ext, home.getString(R.string.app_name) + "/Image"), images);
    }

    DownloadsFragment openDownloads() {
        // Idling lets the fragment transaction run before the lookup by tag.
        home.findViewById(R.id.download111).performClick();
        idle();
        return (DownloadsFragment) home.getSupportFragmentManager().findFragmentByTag("Download");
    }

    @Test
    public void tileOpensVideosTabNewestFirstThenImagesTab() throws Exception {
        // Going by the checks below, the third argument to lay() is the size in bytes and the
        // fourth the modification time that orders the rows.
        lay(videos, "old.mp4", 1048576, 1_000_000);
        lay(videos, "new.gif", 10, 3_000_000);
        lay(videos, "mid.mp4", 10, 2_000_000);
        // The three newest, upper.MP4, clip.mkv and a.jpg, are all left out of the Videos tab,
        // while the lowercase .gif and .mp4 files are listed.
        lay(videos, "upper.MP4", 10, 4_000_000);
        lay(videos, "clip.mkv", 10, 4_000_000);
        lay(videos, "a.jpg", 10, 4_000_000);
        lay(images, "a.jpg", 10, 1_000_000);
        lay(images, "b.jpeg", 10, 5_000_000);
        lay(images, "c.png", 10, 3_000_000);
        lay(images, "d.gif", 10, 4_000_000);
        lay(images, "e.webp", 10, 6_000_000);
        lay(images, "f.mp4", 10, 6_000_000);

        DownloadsFragment downloads = openDownloads();
        assertEquals(0, downloads.tabLayout.getSelectedTabPosition());
        assertEquals("Videos", downloads.tabLayout.getTabAt(0).getText().toString());
        RecyclerView list = page(downloads, DownloadedVideosFragment.class);
        // Newest first by time: new.gif at 3,000,000, mid.mp4 at 2,000,000, old.mp4 at 1,000,000.
        assertEquals(Arrays.asList("new.gif", "mid.mp4", "old.mp4"), rowNames(list));
        // 1,048,576 bytes is 1024 × 1024, shown as 1.00 MB.
        assertEquals("1.00 MB", ((TextView) row(list, 2).findViewById(R.id.size)).getText().toString());

        downloads.tabLayout.getTabAt(1).select();
        idle();
        assertEquals("Images", downloads.tabLayout.getTabAt(1).getText().toString());
        // The Images tab lists jpeg, gif, png and jpg by time, 5,000,000 down to 1,000,000,
        // leaving out e.webp and f.mp4 though they are newest.
        assertEquals(Arrays.asList("b.jpeg", "d.gif", "c.png", "a.jpg"), rowNames(page(downloads, DownloadFragment.class)));
    }

    @Test
    public void missingFoldersShowEmptyLists() {
        // Nothing is laid, so the folders are missing; both tabs must still show an empty list.
        DownloadsFragment downloads = openDownloads();
        assertEquals(Collections.emptyList(), rowNames(page(downloads, DownloadedVideosFragment.class)));
        downloads.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(Collections.emptyList(), rowNames(page(downloads, DownloadFragment.class)));
    }

    @Test
    public void videoPlaysWithControlsSeekAndWrapAround() throws Exception {
        File second = lay(videos, "second.mp4", 10, 1_000_000);
        File first = lay(videos, "first.mp4", 10, 2_000_000);
        RecyclerView list = page(openDownloads(), DownloadedVideosFragment.class);
        // Row 1 is second.mp4, since first.mp4 has the later time and sorts on top.
        row(list, 1).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(velrevel_Download_VideoPlay_Activity.class.getName(), play.getComponent().getClassName());
        // The started intent is built into the player by hand, as Robolectric doesn't launch it.
        velrevel_Download_VideoPlay_Activity player = Robolectric.buildActivity(velrevel_Download_VideoPlay_Activity.class, play).setup().visible().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(second.getPath(), video.getVideoPath());
        assertEquals("second.mp4", player.titleView.getText().toString());

        // A 65,000 ms duration for this path, which the prepared listener shows as 01:05 and sets
        // as the seek bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.getPath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(second.getPath());
        mediaPlayer.prepare();
        // Called directly with a prepared MediaPlayer, as the VideoView would once the video is
        // ready.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals("01:05", player.totalTimeView.getText().toString());
        assertEquals(65_000, player.seekBar.getMax());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A user change to 12,000 ms seeks there; a second of looper time lets the player's posted
        // updates show 00:12.
        player.onProgressChanged(player.seekBar, 12_000, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12_000, player.seekBar.getProgress());
        assertEquals("00:12", player.currentTimeView.getText().toString());

        // Pausing swaps the button to the play icon; the second click resumes.
        player.playPauseButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.ic_play, shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.playPauseButton.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // After resuming, the seek bar and the time follow playback again.
        player.videoView.seekTo(30_000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:30", player.currentTimeView.getText().toString());

        // second.mp4 is the last row, so next wraps to first.mp4, and previous from the first row
        // wraps back.
        player.nextButton.performClick();
        assertEquals(first.getPath(), video.getVideoPath());
        assertEquals("first.mp4", player.titleView.getText().toString());
        player.previousButton.performClick();
        assertEquals(second.getPath(), video.getVideoPath());
        // Finishing a video moves on like next, wrapping from second.mp4 to first.mp4.
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals(first.getPath(), video.getVideoPath());
        // The header's back button finishes the player.
        player.findViewById(R.id.iv_return11).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void imageOpensInViewerAtThatImageAndShares() throws Exception {
        lay(images, "one.png", 10, 3_000_000);
        File two = lay(images, "two.jpg", 10, 2_000_000);
        File three = lay(images, "three.gif", 10, 1_000_000);
        DownloadsFragment downloads = openDownloads();
        downloads.tabLayout.getTabAt(1).select();
        idle();
        // Rows run one.png, two.jpg, three.gif by time, so row 1 opens the viewer at item 1, shown
        // as position 2 of 3.
        row(page(downloads, DownloadFragment.class), 1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        velrevel_Slide_Image_Open viewer = Robolectric.buildActivity(velrevel_Slide_Image_Open.class, open).setup().visible().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("two.jpg", viewer.titleText.getText().toString());
        assertEquals("2", viewer.positionText.getText().toString());
        assertEquals("3", viewer.totalText.getText().toString());
        assertEquals(View.GONE, viewer.downloadButton.getVisibility());

        viewer.shareButton.performClick();
        // Share sends the file of the page on screen, which follows the pager.
        assertShared(shadowOf(viewer).getNextStartedActivity(), two);

        viewer.viewPager.setCurrentItem(2);
        idle();
        assertEquals("three.gif", viewer.titleText.getText().toString());
        assertEquals("3", viewer.positionText.getText().toString());
        viewer.shareButton.performClick();
        assertShared(shadowOf(viewer).getNextStartedActivity(), three);
    }

    @Test
    public void rowMenuDeletesSharesAndShowsProperties() throws Exception {
        // gone.mp4 has the later time, so it is row 0 and the one deleted.
        File keep = lay(videos, "keep.mp4", 2 * 1048576, 1_592_222_400_000L);
        File gone = lay(videos, "gone.mp4", 10, 1_600_000_000_000L);
        // 754,000 ms is 754 s, 12 minutes 34 seconds, the 12:34 expected in the property sheet.
        ShadowMediaMetadataRetriever.addMetadata(keep.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "754000");
        File picture = lay(images, "pic.png", 10, 1_000_000);
        DownloadsFragment downloads = openDownloads();
        RecyclerView list = page(downloads, DownloadedVideosFragment.class);

        row(list, 0).findViewById(R.id.info_button).performClick();
        chooseMenuItem("Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves the file in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(gone.exists());
        row(list, 0).findViewById(R.id.info_button).performClick();
        chooseMenuItem("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(gone.exists());
        assertEquals(Collections.singletonList("keep.mp4"), rowNames(list));
        assertEquals("Delete Sucessfully..", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.info_button).performClick();
        chooseMenuItem("Share");
        assertShared(shadowOf(home).getNextStartedActivity(), keep);

        row(list, 0).findViewById(R.id.info_button).performClick();
        chooseMenuItem("Property");
        // Reached through the adapter's static detailsDialog; getRootView gives the whole sheet.
        View sheet = DownloadedVideosFragment.VideoAdapter.detailsDialog.findViewById(R.id.tv_name).getRootView();
        assertEquals("keep.mp4", text(sheet, R.id.tv_name));
        assertEquals(keep.getAbsolutePath(), text(sheet, R.id.tv_location));
        // 2 × 1,048,576 bytes shows as 2.00 MB; the date line is formatted from the modification
        // time.
        assertEquals("2.00 MB", text(sheet, R.id.tv_size));
        assertEquals("Jun 15, 2020", text(sheet, R.id.tv_date));
        assertEquals("12:34", text(sheet, R.id.tv_length));

        downloads.tabLayout.getTabAt(1).select();
        idle();
        row(page(downloads, DownloadFragment.class), 0).findViewById(R.id.info_button).performClick();
        chooseMenuItem("Property");
        sheet = DownloadFragment.MediaAdapter.detailsDialog.findViewById(R.id.tv_name).getRootView();
        assertEquals(picture.getAbsolutePath(), text(sheet, R.id.tv_location));
        // For an image the property sheet hides the length row.
        assertEquals(View.GONE, sheet.findViewById(R.id.length).getVisibility());
    }

    @Test
    public void backAndHeaderBackCloseTheScreen() {
        // The header's back button and the activity's Back both remove the fragment tagged
        // Download.
        openDownloads().backButton.performClick();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Download"));
        openDownloads();
        home.onBackPressed();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Download"));
    }

    @Test
    public void durationTextShowsHoursOnlyWhenThere() {
        // 125,000 ms is 125 s, 2 minutes 5 seconds; with no hours the minutes stay unpadded,
        // giving 2:05.
        assertEquals("2:05", DownloadedVideosFragment.formatDuration(125_000));
        // 4,509,000 ms is 4,509 s: one hour of 3,600 s plus 909 s, or 15 minutes 9 seconds, giving
        // 1:15:09.
        assertEquals("1:15:09", DownloadedVideosFragment.formatDuration(4_509_000));
    }

    static String text(View root, int id) {
        // Throws if no view has that id under root or it isn't a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
