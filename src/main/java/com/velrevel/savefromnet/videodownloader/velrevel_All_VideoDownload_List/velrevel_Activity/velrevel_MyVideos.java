/*
 * Shows the saved Dailymotion videos of one list, picked by the "type" intent extra: Favourite, or
 * the watch-later list for any other value. The list is queried on an IO thread and handed to
 * MyVideosCallback on the main thread. When a row's download action fires with a null view, the
 * flow builds a metadata URL from the video id and runs velrevel_DailymotionService2. It then
 * offers the returned quality keys in a sheet, checks storage permissions, and enqueues a
 * DownloadManager request to a timestamped mp4 file. The share action sends the video page URL as
 * plain text. showVideoList and the download methods rely on the views that onCreate binds into
 * the public fields.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_BSUtils;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_DailymotionService2;
import com.velrevel.savefromnet.videodownloader.velrevel_VideoApplication;

import app.video.list.VideoListAdapter;
import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.downloader.manager.feature.dailymotion.db.VideoDao;
import app.videos.listener.VideoActionListener;
import app.videos.model.VideoItem;
import app.videos.list.MyVideosCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class velrevel_MyVideos extends AppCompatActivity {

    /**
     * These views are bound in onCreate and stay null until then, so showVideoList must not run
     * before onCreate has set them.
     */
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView noVideosStatus, nameText;
    /**
     * Holds the DAO from the application's component, declared as AppDatabase and cast to VideoDao
     * in onCreate to reach the favourite and watch-later queries.
     */
    public AppDatabase videoDao;
    public LinearLayout backButton;

    /**
     * Calls onBackPressed first, then returns whatever the superclass onSupportNavigateUp() returns.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The same URL goes both to the constructor and to execute(). On success, the map of choice
     * names to URLs is passed to showDownloadSheet. A failure is ignored, and the user sees no
     * message.
     */
    public void fetchVideoMetadata(String videoUrl) {
        new velrevel_DailymotionService2(
                velrevel_MyVideos.this, videoUrl, false, new velrevel_DailymotionService2.CompleteListener() {

            @Override
            public void onSuccess(HashMap<String, String> urlMap, String videoName) {
                showDownloadSheet(urlMap, videoName);
            }

            @Override
            public void onFailure() {

            }
        }).execute(videoUrl);


    }

    /**
     * Each call builds a new adapter over a LinkedList copy of videos, while the click handlers
     * below still index into the original videos list, so both lists must keep the same order.
     * Hiding the progress bar at the end marks loading as finished.
     */
    public void showVideoList(List<VideoItem> videos) {
        recyclerView.setAdapter(new VideoListAdapter(velrevel_MyVideos.this, new LinkedList<>(videos), new VideoActionListener() {
            @Override
            public void onDownloadClick(View item, int position) {
                // Only a null view starts the metadata fetch. For example, an id x2abc appended to
                // dailymotionMetadataUrl gives that prefix followed by x2abc. A non-null view does
                // nothing here.
                if (item == null) {
                    StringBuilder sb = new StringBuilder(velrevel_MainActivity.dailymotionMetadataUrl);
                    sb.append(videos.get(position).id);
                    fetchVideoMetadata(sb.toString());
                }
            }

            @Override
            public void onShareClick(View item, int position) {
                // The shared text is the video page URL built from the id, followed by this app's
                // package name; the title goes in as the subject.
                StringBuilder sb = new StringBuilder("Watch video: \n  https://www.dailymotion.com/video/");
                sb.append(videos.get(position).id);
                sb.append(" \n\n Download From: \n  " + velrevel_MyVideos.this.getPackageName());
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", videos.get(position).title);
                startActivity(intent);
            }
        }, "MyVideos"));

        recyclerView.setLayoutManager(new LinearLayoutManager(velrevel_MyVideos.this));
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The map keys become the choices in the sheet, and the chosen key is looked up again in urlMap
     * to get its URL. HashMap order is unspecified, so the listed order can differ between calls.
     */
    public void showDownloadSheet(final HashMap<String, String> urlMap, String videoTitle) {
        new velrevel_BSUtils(
                velrevel_MyVideos.this)
                .showListSheet_dm(
                        velrevel_MyVideos.this,
                        videoTitle,
                        "MyVideos",
                        new ArrayList<>(urlMap.keySet()),
                        new velrevel_BSUtils.BSCallBack() {
                            @Override
                            public void onBsHidden() {
                            }

                            @Override
                            public void onDownloadClicked(String key) {
                                // Permission is checked at click time. When it is missing, this
                                // click only asks for it and does not start the download, so the
                                // user has to pick the entry again.
                                if (canUseStorage(velrevel_MyVideos.this)) {
                                    startDownload(urlMap.get(key));
                                } else {
                                    requestStoragePermissions();
                                }
                            }
                        },
                        urlMap);
    }


    public void startDownload(String url) {

        if (url == null || TextUtils.isEmpty(url)) {
            Toast.makeText(velrevel_MyVideos.this, "Download url not found!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Surrounding whitespace is trimmed before parsing; the empty check above runs on the
        // untrimmed string.
        Uri uri=Uri.parse(url.trim());
        if(uri==null){
            Toast.makeText(velrevel_MyVideos.this, "Download url not found!", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Sends whatever cookies CookieManager holds for this URL as the cookie header of the
        // download request.
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("cookie", cookies);
        request.setDescription("Downloading file...");
        request.allowScanningByMediaScanner();
        // Each request gets a fresh destination path from createVideoUri, which also creates the
        // folder first if needed.
        request.setDestinationUri(Uri.parse(createVideoUri()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager downloadManager;

        // Only SecurityException is caught, and it is only logged, so in that case the user sees
        // no toast at all.
        try {
            downloadManager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            Toast.makeText(getApplicationContext(), "Download Started ...", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    public String createVideoUri() {
        String dir = Environment.getExternalStorageDirectory() + File.separator + velrevel_MainActivity.appFolderName + File.separator + velrevel_MainActivity.videoFolderName + File.separator;
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String currentDateAndTime = format.format(new Date());

        return "file://" + dir + "/Video_" + currentDateAndTime + ".mp4";
    }
    /**
     * Static entry point that only delegates to hasStoragePermissions on the given activity.
     */
    public static boolean canUseStorage(velrevel_MyVideos activity) {
        return activity.hasStoragePermissions();
    }
    /**
     * True only when both read and write external storage are granted; if either one is missing
     * the result is false.
     */
    public final boolean hasStoragePermissions() {
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(velrevel_MyVideos.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(velrevel_MyVideos.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED || writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }
    public final void requestStoragePermissions() {
        // The rationale checks do not change the flow; the permissions are always requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(velrevel_MyVideos.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(velrevel_MyVideos.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Both permissions are asked for in one request, and code 1 identifies that request in the
        // permission result callback.
        ActivityCompat.requestPermissions(velrevel_MyVideos.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_my_videos);
        // Assumes the application context is a velrevel_VideoApplication; otherwise the cast
        // throws.
        videoDao = ((velrevel_VideoApplication) getApplicationContext()).getAppComponent().appDatabase();
        noVideosStatus = (TextView) findViewById(R.id.novideosStatus);
        nameText=(TextView) findViewById(R.id.name);
        recyclerView = (RecyclerView) findViewById(R.id.myvideorecyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extra sets both the heading and the query: a value equal to Favourite, ignoring
        // case, loads favourites, and any other non-null value loads watch-later videos.
        String status = getIntent().getStringExtra("type");

        if (status != null) {
            nameText.setText(status);
            ((status.equalsIgnoreCase("Favourite")) ?
                    ((VideoDao) videoDao).getFavoriteVideos() :
                    ((VideoDao) videoDao).getWatchLaterVideos())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyVideosCallback(velrevel_MyVideos.this));
            // The empty-state text is hidden as soon as the query starts, before any rows arrive;
            // it is shown only when no type extra was given.
            noVideosStatus.setVisibility(View.GONE);
        } else {
            noVideosStatus.setVisibility(View.VISIBLE);
        }

        Random random = new Random();
        // roll is 0, 1 or 2, so the call below runs on about one in three creations.
        int roll = random.nextInt(3);
        if (roll == 2){
            g.d.a.a.b.k.AppUtils.showAd();
        }
    }


}
