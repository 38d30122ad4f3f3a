/*
 * Opens Whattsapp_Status through the whattsapp tile of the velrevel_MainActivity built by
 * startHome, and checks its list and the Save action in the image viewer and in the video player.
 * Each test lays files in the statuses folder before calling openStatuses, because the list is
 * checked right after the screen is set up. openStatuses clicks the tile, checks that the started
 * intent targets Whattsapp_Status, and builds that activity from the same intent. Both Save tests
 * confirm the dialog, idle, then compare the copy's bytes under the app_name folder with the
 * source file.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Whattsapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.download.ads.DownloadFragment;
import app.download.ads.DownloadsFragment;

import static app.download.ads.MediaTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WhatsApp statuses screen opened from the home screen's tile: its list, and Save from the
 * image viewer and the player.
 */
@RunWith(RobolectricTestRunner.class)
public class WhattsappStatusTest {

    /**
     * Rebuilt by setUp before every test, so no state carries over between tests.
     */
    velrevel_MainActivity home;
    File statuses;

    @Before
    public void setUp() throws Exception {
        home = startHome();
        // The folder path lies under ext; the tests that need it create files there with lay.
        statuses = new File(ext, "Whatsapp/Media/.Statuses");
    }

    Whattsapp_Status openStatuses() {
        home.findViewById(R.id.whattsapp).performClick();
        // This consumes the queued start. When storage is not granted, the tile queues a
        // permission request instead (see the first test), so callers must call grantStorage
        // first.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Whattsapp_Status.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Whattsapp_Status.class, intent).setup().visible().get();
    }

    @Test
    public void tileAsksForStorageThenListsStatusImagesAndVideos() throws Exception {
        home.findViewById(R.id.whattsapp).performClick();
        // Without a grant, the click asks for write then read storage, in that order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // The permission request is recorded as a started activity with this action. The following
        // null check proves the statuses screen was not opened as well.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Files are laid only after the grant; the screen is opened afterwards.
        grantStorage();
        lay(statuses, "old.jpg", 10, 1_000_000);
        lay(statuses, "new.PNG", 10, 5_000_000);
        lay(statuses, "mid.jpeg", 10, 3_000_000);
        lay(statuses, "clip.mp4", 10, 2_000_000);
        lay(statuses, "late.MP4", 10, 6_000_000);
        // The .nomedia, gif and opus files must stay out of the list, even though their last
        // argument is the highest.
        lay(statuses, ".nomedia", 10, 7_000_000);
        lay(statuses, "anim.gif", 10, 7_000_000);
        lay(statuses, "voice.opus", 10, 7_000_000);
        Whattsapp_Status screen = openStatuses();
        assertEquals(View.GONE, screen.emptyText.getVisibility());
        // Images come before videos, each group ordered by lay's last argument, highest first: new
        // 5,000,000, mid 3,000,000, old 1,000,000, then late 6,000,000 and clip 2,000,000. The
        // upper-case PNG and MP4 extensions still match.
        assertEquals(Arrays.asList("new.PNG", "mid.jpeg", "old.jpg", "late.MP4", "clip.mp4"), rowNames(screen.recyclerView));
        // vide_img is hidden on the image in row 0 and shown on the video late.MP4 in row 3.
        assertEquals(View.GONE, row(screen.recyclerView, 0).findViewById(R.id.vide_img).getVisibility());
        assertEquals(View.VISIBLE, row(screen.recyclerView, 3).findViewById(R.id.vide_img).getVisibility());
    }

    @Test
    public void noStatusesSaysSo() {
        grantStorage();
        Whattsapp_Status screen = openStatuses();
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        // With no files the adapter is empty and only emptyText is shown.
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void imageOpensInViewerAndSaveCopiesItIntoTheImageFolder() throws Exception {
        grantStorage();
        lay(statuses, "first.jpg", 10, 3_000_000);
        File status = lay(statuses, "second.jpg", 20, 2_000_000);
        lay(statuses, "movie.mp4", 10, 4_000_000);
        Whattsapp_Status screen = openStatuses();
        // Row 1 is second.jpg, because 2,000,000 sorts below first's 3,000,000; its row index is
        // passed as pos.
        row(screen.recyclerView, 1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("pos", -1));
        assertEquals(1, open.getIntExtra("key", -1));
        velrevel_Slide_Image_Open viewer = Robolectric.buildActivity(velrevel_Slide_Image_Open.class, open).setup().visible().get();
        assertEquals("second.jpg", viewer.titleText.getText().toString());
        // "2" matches the two images laid, not the three files, because movie.mp4 is not counted.
        assertEquals("2", viewer.totalText.getText().toString());
        assertEquals(View.GONE, viewer.shareButton.getVisibility());

        viewer.downloadButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the copy finish before its bytes are read.
        idle();
        File copy = new File(ext, home.getString(R.string.app_name) + "/Image/second.jpg");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));

        // This opens the downloads screen; tab 1 must list only second.jpg, the one image that was
        // saved.
        home.findViewById(R.id.download111).performClick();
        idle();
        DownloadsFragment downloads = (DownloadsFragment) home.getSupportFragmentManager().findFragmentByTag("Download");
        downloads.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList("second.jpg"), rowNames(page(downloads, DownloadFragment.class)));
    }

    @Test
    public void videoPlaysInPlayerAndSaveCopiesItIntoTheVideoFolder() throws Exception {
        grantStorage();
        lay(statuses, "photo.jpg", 10, 3_000_000);
        File status = lay(statuses, "status.mp4", 30, 2_000_000);
        Whattsapp_Status screen = openStatuses();
        // status.mp4 is row 1 because the image is listed first. Its pos is still 0, so pos counts
        // within the videos, unlike the image case where it equalled the row.
        row(screen.recyclerView, 1).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(velrevel_Download_VideoPlay_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("pos", -1));
        assertEquals(1, play.getIntExtra("key", -1));
        velrevel_Download_VideoPlay_Activity player = Robolectric.buildActivity(velrevel_Download_VideoPlay_Activity.class, play).setup().visible().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(status.getPath(), video.getVideoPath());
        assertEquals("status.mp4", player.titleView.getText().toString());
        // Registers a 30,000 ms duration for the path so that this MediaPlayer can be prepared.
        // The test then fires the view's prepared listener itself with that player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(status.getPath()), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(status.getPath());
        mediaPlayer.prepare();
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // 30,000 ms is shown as minutes and seconds, "00:30".
        assertEquals("00:30", player.totalTimeView.getText().toString());

        assertEquals(View.VISIBLE, player.downloadButton.getVisibility());
        player.downloadButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File copy = new File(ext, home.getString(R.string.app_name) + "/Video/status.mp4");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
