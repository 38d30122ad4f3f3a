/*
 * Plays local video files full screen with previous, next and play/pause controls, a seek bar and,
 * for key 1 lists, a save-to-folder action. onCreate reads the pos and key extras, finds the
 * starting path, wires the listeners and starts a native ad load. Playback begins in onPrepared,
 * which also starts the progressUpdater loop that moves the seek bar and time label. Navigation,
 * completion and both play methods share position and listType, and both lists wrap around at
 * their ends. copyFile and checkStoragePermission back the save dialog, and populateNativeAd fills
 * an ad view sized from screenHeight, which onCreate sets first.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_VideoApplication;

import common.ads.sdk.core.helper.setup.SdkInitializer;
import common.app.video.downloader.ads.AdEventListener;
import common.app.video.downloader.ads.AdLoadListener;
import common.app.video.downloader.ads.NativeAdLoadedListener;
import app.download.ads.DownloadedVideosFragment;
import app.download.ads.VideoItem;
import common.app.video.downloader.media.MediaEntry;
import common.app.video.downloader.media.MediaEntryRegistry;
import common.text.util.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Random;

/**
 * Plays one list chosen by the "key" extra. A key of 1 walks MediaEntryRegistry.entries; any other
 * value walks DownloadedVideosFragment.VideoAdapter.videos. position indexes whichever list is active.
 */
public class velrevel_Download_VideoPlay_Activity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {
    public VideoView videoView;
    public ImageView previousButton;
    public ImageView playPauseButton;
    public ImageView nextButton;
    public ImageView returnButton,downloadButton;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView titleView;
    public SeekBar seekBar;
    /**
     * Starts true because onPrepared starts playback by itself; the play/pause case flips it on
     * each tap, and playRecord and playEntry set it back to true.
     */
    public boolean playing = true;
    /**
     * Length of the prepared video in milliseconds, used for the total time label.
     */
    public int duration = 0;
    public String videoPath;
    public VideoItem currentRecord;
    /**
     * Index into whichever list is active; every navigation path keeps it between 0 and size minus
     * 1 by wrapping.
     */
    public int position;
    public AlertDialog.Builder dialogBuilder;
    public int listType=0; //0=download ,1=mediaa
    /**
     * Target folder for saved videos, built once when the activity is constructed from
     * velrevel_MainActivity's static folder names under external storage.
     */
    public File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + velrevel_MainActivity.appFolderName + "/"+ velrevel_MainActivity.videoFolderName + "/");
    /**
     * Start value only; the save dialog replaces it with the selected entry's file before copying.
     */
    public File mediaFile = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    public MediaEntry currentEntry;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On API 23 and above, if either storage permission is missing it asks for both with request
     * code 1 and returns false, so the save does not run on that tap. Below API 23 it returns
     * true.
     */
    public boolean checkStoragePermission() {
        int currentapiVersion = Build.VERSION.SDK_INT;

        if (currentapiVersion >= Build.VERSION_CODES.M)
        {
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)|| (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                return false;
            }
            else
            {

                return true;
            }
        }
        else
        {
            return true;
        }
    }

    @Override   public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_return11:
                this.finish();
                break;
            case R.id.download_video:
                // Only key 1 lists get the save dialog; onCreate also makes this button visible
                // only in that case.
                if(listType == 1)
                {
                    dialogBuilder =new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Video Save !!!");
                    dialogBuilder.setMessage("Do you want video save to gallery ?");
                    dialogBuilder.setCancelable(false);

                    dialogBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {
                        if (checkStoragePermission()) {
                            // The entry is read at the current position when Save is pressed, so
                            // it is the video now playing.
                            mediaFile = new File(MediaEntryRegistry.entries.get(position).path);
                            String fileName = MediaEntryRegistry.entries.get(position).name;

                            // The copy keeps the entry's name, and FileOutputStream truncates, so
                            // a file of the same name in saveDir is overwritten.
                            File newFile = new File(saveDir + "/" + fileName);
                            try {
                                // On IOException the trace is logged and no success toast is
                                // shown.
                                copyFile(mediaFile, newFile,velrevel_Download_VideoPlay_Activity.this);
                                Toast.makeText(com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Download_VideoPlay_Activity.this, "Download Sucessfully", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            checkStoragePermission();
                        }
                    }
                    });


                    dialogBuilder.setNegativeButton("Cancle",  new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    } });

                    dialogBuilder.create().show();

                }
                break;
            case R.id.iv_start_pause:
                // playing tracks the button state; pauseVideo and resumeVideo also swap the icon
                // between play and pause.
                if(playing)
                {
                    pauseVideo();
                    playing = false;
                }
                else
                {
                    resumeVideo();
                    playing = true;
                }
                break;
            case R.id.iv_action_pre:
                // Previous wraps at the start: with 5 entries, position 0 moves to 4, and any
                // other position moves to position minus 1. The early return skips the break with
                // the same effect.
                int oldPosition=position;

                if(listType == 1){
                    if(oldPosition == 0){
                        position = MediaEntryRegistry.entries.size()-1;
                        playEntry(MediaEntryRegistry.entries.get(position));
                        return;
                    }
                    position = oldPosition-1;
                    playEntry(MediaEntryRegistry.entries.get(position));
                }
                else{
                    if(oldPosition == 0){
                        position = DownloadedVideosFragment.VideoAdapter.videos.size()-1;
                        playRecord(DownloadedVideosFragment.VideoAdapter.videos.get(position));
                        return;
                    }
                    position = oldPosition-1;
                    playRecord(DownloadedVideosFragment.VideoAdapter.videos.get(position));
                }
                break;
            // Next mirrors previous: at the last index it wraps to 0, so with 5 entries position 4
            // becomes 0.
            case R.id.iv_action_next:
                if (listType == 1)
                {
                    if(position == MediaEntryRegistry.entries.size()-1){
                        position = 0;
                        playEntry(MediaEntryRegistry.entries.get(position));
                        return;
                    }
                    position = position+1;
                    playEntry(MediaEntryRegistry.entries.get(position));
                }
                else  {
                        if (position == DownloadedVideosFragment.VideoAdapter.videos.size() - 1) {
                            position = 0;
                            playRecord(DownloadedVideosFragment.VideoAdapter.videos.get(position));
                            return;
                        }
                        position = position + 1;
                        playRecord(DownloadedVideosFragment.VideoAdapter.videos.get(position));
                    }
                break;
        }
    }

    /**
     * When a video ends it advances exactly like the next button, wrapping to 0 after the last
     * item, so the list loops without stopping.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listType == 1)
        {
            if (position == MediaEntryRegistry.entries.size() - 1) {
                position = 0;
                playEntry(MediaEntryRegistry.entries.get(position));
                return;
            }
            position = position + 1;
            playEntry(MediaEntryRegistry.entries.get(position));
        }
        else{
            if (position == DownloadedVideosFragment.VideoAdapter.videos.size() - 1) {
                position = 0;
                playRecord(DownloadedVideosFragment.VideoAdapter.videos.get(position));
                return;
            }
            position = position + 1;
            playRecord(DownloadedVideosFragment.VideoAdapter.videos.get(position));
        }
    }

    /**
     * Returning false reports the error as not handled here, so VideoView applies its own error
     * handling.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Runs after each setVideoPath once the file is ready. It sets the seek bar range to the
     * duration in milliseconds, shows the total time, starts playback and schedules the first
     * progress update one second later.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        duration = mediaPlayer.getDuration();
        mediaPlayer.setVolume(60f, 60f);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.postDelayed(progressUpdater, 1000);
        totalTimeView.setText(formatTime(duration));
        startVideo();
    }

    /**
     * Copies the player position to the seek bar and current time label, then posts itself again
     * every 100 ms only while the video is playing. Once paused or ended it stops until
     * resumeVideo or the next onPrepared posts it again.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null)
            {
                seekBar.setProgress(videoView.getCurrentPosition());
                currentTimeView.setText(formatTime(videoView.getCurrentPosition()));
            }

            if(videoView.isPlaying())
                seekBar.postDelayed(progressUpdater, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags seek; the updater's own setProgress calls arrive with fromUser false, so
        // they do not send the video back to its own position.
        if (fromUser)
        {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    public void startVideo()
    {
        videoView.start();
    }

    /**
     * Pausing also ends the progress loop, because isPlaying turns false and the updater stops
     * posting itself.
     */
    public void pauseVideo()
    {
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
        videoView.pause();
    }

    public void resumeVideo()
    {
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
        videoView.start();
        // The updater stopped re-posting while paused, so it starts again here, once.
        seekBar.removeCallbacks(progressUpdater);
        seekBar.post(progressUpdater);
    }

    /**
     * Creates the parent folders and target file, then copies source.length() bytes from offset 0
     * and broadcasts a media scan for the new file. Errors are logged and passed on to the caller,
     * and both channels are closed either way.
     */
    public void copyFile(File source, File destination,Context context) throws IOException {

        // Parent folders and an empty target file are created first so the FileOutputStream below
        // has a place to write.
        if(destination.getParentFile().exists() == false){
            destination.getParentFile().mkdirs();
        }

        if(destination.exists() == false){
            destination.createNewFile();
        }
        FileInputStream inputStream = new FileInputStream(source);
        FileChannel src = inputStream.getChannel();
        FileChannel dst = null;
        try {
            FileOutputStream outputStream = new FileOutputStream(destination);
            dst = outputStream.getChannel();
            try {
                // Writes at offset 0 of the destination, reading up to source.length() bytes from
                // the source channel, which starts at position 0 for a new stream.
                dst.transferFrom(src, 0, source.length());
                // The scan broadcast lets the media store index the copied file so it appears in
                // gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(destination));
                context.sendBroadcast(intent);
                if (src != null) {
                    src.close();
                }
                dst.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing a channel that is already closed has no effect, so these calls do not fail
            // after the closes in the try block.
            src.close();
            if (dst != null) {
                dst.close();
            }
        }
    }

    /**
     * Set in onCreate and read by populateNativeAd to size the ad's image areas; it is 0 until
     * onCreate sets it.
     */
    public int screenHeight=0;
    public FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_download_video_play);

        Intent intent = getIntent();
        // pos and key both default to 0, so an intent without key plays the downloaded list from
        // its first item.
        position =intent.getIntExtra("pos",0);
        listType =intent.getIntExtra("key",0);

        downloadButton= (ImageView) findViewById(R.id.download_video);;

        if(listType == 1)
        {
            videoPath = MediaEntryRegistry.entries.get(position).path;
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(this);

        }
        else {
            LogUtil.logDebug("","video play in else");
            // If the downloaded list has no item at position, the exception is logged and onCreate
            // returns before any view or listener is set up.
            try {
                videoPath = DownloadedVideosFragment.VideoAdapter.videos.get(position).path;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        videoView = (VideoView) findViewById(R.id.videoPlayer);

        returnButton = (ImageView) findViewById(R.id.iv_return11);

        titleView = (TextView) findViewById(R.id.tv_title);
        currentTimeView = (TextView) findViewById(R.id.tv_curr_time);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);

        seekBar = (SeekBar) findViewById(R.id.sb_seek_bar);

        previousButton = (ImageView) findViewById(R.id.iv_action_pre);
        nextButton = (ImageView) findViewById(R.id.iv_action_next);
        playPauseButton = (ImageView) findViewById(R.id.iv_start_pause);


        returnButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        // Setting the path starts preparation; onPrepared fires later and begins playback.
        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        if (listType == 1) {
            titleView.setText(MediaEntryRegistry.entries.get(position).name);
            // Selecting the title lets it scroll long names if the layout gives it marquee
            // scrolling.
            titleView.setSelected(true);
        } else {
            titleView.setText(DownloadedVideosFragment.VideoAdapter.videos.get(position).name);
            titleView.setSelected(true);
        }

        Random random = new Random();
        // nextInt(3) gives 0, 1 or 2, each with a one in three chance. 2 shows an ad, 0 asks for a
        // rating unless the checked preference is true, and 1 does neither.
        int roll = random.nextInt(3);
        LogUtil.logNumber("r numbver - ", roll);

        if (roll == 2) {
            SdkInitializer.showAd();
        } else if (roll == 0) {
            if (velrevel_VideoApplication.prefs.getBoolean("checked", false) == false) {
                SdkInitializer.promptRating(this);
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        frameLayout=(FrameLayout) findViewById(R.id.hybridads);
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // The ad frame takes 410/1280 of the screen height; on a 1920-pixel-tall screen that is
        // 1920*410/1280 = 615 pixels.
        layoutParams.height = screenHeight*410/1280;


        // The native ad unit id comes from a string resource. The builder registers the loaded-ad
        // and event listeners, asks for video ads to start muted, then sends one request.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_native_admob_id));

        builder.forUnifiedNativeAd(
                new NativeAdLoadedListener(this));


        builder.withAdListener(new AdEventListener(this));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdLoadListener(this)).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Static entry point that forwards to populateNativeAd on the given activity.
     */
    public static void populateNativeAdFor(velrevel_Download_VideoPlay_Activity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.populateNativeAd(nativeAd, adView);
    }

    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();

        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });
        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media);

        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

        // The media and image areas share one height, 102/1280 of the screen height; on a
        // 1920-pixel screen that is 153 pixels.
        int imageHeight = screenHeight * 102 / 1280;

        LinearLayout.LayoutParams mediaParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        mediaParams.height = imageHeight;
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        imageParams.height = imageHeight;


        // Video ads use the MediaView and hide the image view. Other ads show their first image,
        // if there is one, and hide the MediaView.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            float ratio = videoController.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon and advertiser views are hidden when the ad gives no value for them, and set
        // visible when it does.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is assigned and filled, so the ad is bound to a fully
        // populated view.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Switches to a downloaded item. The new path triggers a fresh onPrepared, and resumeVideo
     * resets the icon to pause and restarts the progress loop. position must already point at
     * record.
     */
    public void playRecord(VideoItem record)
    {
        currentRecord = record;
        videoPath = currentRecord.path;
        videoView.setVideoPath(videoPath);
        titleView.setText(currentRecord.name);
        resumeVideo();
        playing = true;
    }

    /**
     * Does the same as playRecord for status entries; currentEntry and currentRecord are kept
     * separately for the two lists.
     */
    public void playEntry(MediaEntry entry)
    {
        currentEntry = entry;
        videoPath = currentEntry.path;
        videoView.setVideoPath(videoPath);
        titleView.setText(currentEntry.name);
        resumeVideo();
        playing = true;
    }

    /**
     * Formats milliseconds as mm:ss and drops whole hours: 3725000 ms gives 3725000 % 3600000 =
     * 125000, which is 2 minutes and 5 seconds, shown as 02:05.
     */
    public final String formatTime(long millis)
    {
        StringBuffer buf = new StringBuffer();

        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf.append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }
}
