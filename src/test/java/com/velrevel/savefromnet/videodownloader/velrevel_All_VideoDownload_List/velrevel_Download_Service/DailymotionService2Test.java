/*
 * Runs velrevel_DailymotionService2 against a metadata URL built on the base address that
 * StandInServer.start() returns, then checks the quality-to-link map and title passed to its
 * listener, and the failure callback for an unknown video id. The fetch helper starts the service
 * with a listener that writes whichever callback fires into a two-slot array. It then pumps the
 * main looper until slot 0 is filled.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player metadata of a video becomes its download choices: one per quality label 144p..1080p,
 * each the quality's mp4 entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DailymotionService2Test {

    @Test
    public void keepsTheMp4EntryOfEachKnownQualityAndFailsOnAnUnknownVideo() throws Exception {
        // The video id is appended to this prefix, so each call to fetch names one video.
        String metadata = StandInServer.start() + "player/metadata/video/";
        Activity activity = Robolectric.setupActivity(Activity.class);

        Object[] result = fetch(activity, metadata + "x7a1");
        HashMap<String, String> videos = (HashMap<String, String>) result[0];
        assertEquals("Street concert", result[1]);
        // The metadata also holds "auto" (HLS only): it is not offered.
        assertEquals(new HashSet<>(Arrays.asList("144p", "240p", "380p", "480p", "720p", "1080p")), videos.keySet());
        for (String label : videos.keySet()) {
            // The label gives the expected file name; for example "720p" loses its "p" and must
            // end in "media/x7a1_720.mp4". The link itself is the assertion message, so a failure
            // shows it.
            assertTrue(videos.get(label), videos.get(label).endsWith("media/x7a1_" + label.replace("p", "") + ".mp4"));
        }

        // onFailure writes the string "failure" into the same slot a success fills with the map,
        // so one check covers the outcome.
        assertEquals("failure", fetch(activity, metadata + "nosuchvideo")[0]);
    }

    private static Object[] fetch(Activity activity, String url) throws InterruptedException {
        // Slot 0 holds the map or "failure" and slot 1 the title. An array is used because the
        // anonymous listener cannot assign a local variable but can write into this one.
        Object[] result = new Object[2];
        new velrevel_DailymotionService2(activity, url, false, new velrevel_DailymotionService2.CompleteListener() {
            @Override
            public void onSuccess(HashMap<String, String> videos, String vidTitle) {
                result[0] = videos;
                result[1] = vidTitle;
            }

            @Override
            public void onFailure() {
                result[0] = "failure";
            }
        }).execute(url);
        // Each round sleeps 20 ms so background work can progress, then runs the main looper for
        // 50 ms so anything posted there can run. After 500 rounds, about 10 s of sleeping, it
        // returns with slot 0 still null and the caller's asserts fail.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return result;
    }
}
