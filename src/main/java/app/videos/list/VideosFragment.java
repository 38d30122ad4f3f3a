/*
 * Shows one channel's videos and lets the user share or download them. onAttach stores the context
 * and database. onViewCreated requests up to 100 trending videos for the channel taken from the
 * arguments. VideoDetailsMerger adds stored flags, and VideoListCallback caches the list and fills
 * the recycler view on the main thread. A download tap fetches stream URLs through
 * velrevel_DailymotionService2 and shows them in a bottom sheet; DownloadSheetCallback then checks
 * permissions before downloadVideo queues the file with the system DownloadManager. Row actions
 * read videos from the shared cache by channel id and position, so that list must already be
 * stored.
 */
package app.videos.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_BSUtils;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_DailymotionService2;
import com.velrevel.savefromnet.videodownloader.velrevel_VideoApplication;

import app.videos.VideoCache;
import app.video.list.VideoListAdapter;
import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.videos.api.ChannelApi;
import app.videos.listener.VideoActionListener;
import app.videos.model.Channel;

import g.d.a.a.b.k.AppUtils;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressLint({"ValidFragment"})
public class VideosFragment extends Fragment {
    // Set only by the one-argument constructor; VideoListCallback uses it when getActivity returns
    // null.
    public Activity activity;
    public VideoListAdapter adapter;
    // Filled from the "channel" argument on the first getChannel call.
    public Channel channel;
    // Set in onAttach and cleared in onDetach; showToast skips when it is null.
    public Context context;
    // Fetched in onAttach and read by VideoDetailsMerger to restore stored flags.
    public AppDatabase detailsStore;
    public RecyclerView recyclerView;

    // When the system recreates the fragment, it uses the no-argument constructor, which leaves
    // activity null.
    @SuppressLint({"ValidFragment"})
    public VideosFragment(Activity activity) {
        this.activity = activity;
    }

    public VideosFragment() {
    }

    // True only when both read and write storage are granted; 0 is
    // PackageManager.PERMISSION_GRANTED.
    public static boolean hasStoragePermission(VideosFragment fragment) {
        int readPermission = ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        return (readPermission == 0) && (writePermission == 0);
    }

    public void downloadVideo(String url) {
        // A null or empty URL stops here with a toast; surrounding whitespace is trimmed before
        // parsing.
        if ((url == null) || (TextUtils.isEmpty(url))) {
            showToast("Download url not found!");
            return;
        }
        Uri uri = Uri.parse(url.trim());
        if (uri == null) {
            showToast("Download url not found!");
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Sends any WebView cookies stored for this URL along with the request.
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("cookie", cookies);
        request.setDescription("Downloading file...");
        request.allowScanningByMediaScanner();
        // Files go to <external storage>/appName/videoFolderName/ and are named Video_ plus the
        // time in yyyy-MM-dd-HH-mm-ss plus .mp4.
        String dir = Environment.getExternalStorageDirectory() + File.separator + velrevel_MainActivity.appFolderName + File.separator + velrevel_MainActivity.videoFolderName + File.separator;
        if (!new File(dir).exists()) {
            File folder = new File(dir);
            // mkdirs also creates missing parent folders.
            folder.mkdirs();
        }
        // The timestamp gives each download started in a different second its own name. dir
        // already ends with a separator, so the path holds a doubled slash.
        request.setDestinationUri(Uri.parse("file://" + dir + "/Video_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".mp4"));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // A SecurityException from enqueue is only printed. The toast and ad appear only after a
        // successful enqueue.
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            Toast.makeText(context, "Download Started ...", Toast.LENGTH_SHORT).show();
            AppUtils.showAd();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // Starts a metadata lookup for the URL. On success, the map's labels become the sheet's rows,
    // and the map goes to DownloadSheetCallback to turn a chosen label back into a URL. Failures
    // produce no message.
    public void fetchVideoInfo(String url) {
        new velrevel_DailymotionService2(context, url, false, new velrevel_DailymotionService2.CompleteListener() {
            public void onFailure() {

            }

            public void onSuccess(HashMap<String, String> urlMap, String videoTitle) {
                VideosFragment videosFragment = VideosFragment.this;
                new velrevel_BSUtils(videosFragment.getActivity()).showListSheet_dm(videosFragment.getActivity(), videoTitle, "VideosFragment", new ArrayList<>(urlMap.keySet()), new DownloadSheetCallback(videosFragment, urlMap), urlMap);
            }

        }).execute(new String[]{url});
    }

    // Overrides Fragment.getContext to return the field, so it is null before onAttach and after
    // onDetach.
    public Context getContext() {
        return context;
    }

    // Needs an arguments bundle holding a Channel under "channel"; later calls return the stored
    // value.
    public Channel getChannel() {
        if (this.channel == null) {
            this.channel = ((Channel) getArguments().getSerializable("channel"));
        }
        return this.channel;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the application to be velrevel_VideoApplication.
        this.detailsStore = ((velrevel_VideoApplication) context.getApplicationContext()).getAppComponent().appDatabase();
    }

    // Only inflates the layout and finds the recycler view; VideoListCallback attaches the adapter
    // later.
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.velrevel_fragment_videos, container, false);
        this.recyclerView = ((RecyclerView) view.findViewById(R.id.recyclerVideoFragment));
        return view;

    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    public void onPause() {
        super.onPause();
    }

    // Each view creation builds a new Retrofit client and requests the channel's videos again.
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(velrevel_MainActivity.dailymotionApiUrl);
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        builder.addConverterFactory(converterFactory);
        // Calls subscribe on the io scheduler, so the request and the merge step run off the main
        // thread; observeOn then moves the result to the main thread.
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        builder.addCallAdapterFactory(callAdapterFactory);
        ChannelApi channelApi = builder.build().create(ChannelApi.class);
        HashMap<String, String> params = new HashMap<>();
        // Asks for only these fields per video, with trending sort, first page and up to 100
        // items.
        String fields = "channel,country,created_time,duration,id,language,likes_total,thumbnail_480_url,title,views_total";
        params.put("fields", fields);
        String sort = "trending";
        params.put("sort", sort);
        String page = "1";
        params.put("page", page);
        String limit = "100";
        params.put("limit", limit);
        channelApi.getChannelVideos(getChannel().id, params).map(new VideoDetailsMerger(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new VideoListCallback(this));
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Any exception while showing the toast is printed instead of thrown.
    public void showToast(String message) {
        try {
            if (this.context != null) {
                Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adapter row actions; both look up the video at the given position in this channel's cached
    // list.
    public class VideoItemListener implements VideoActionListener {
        @Override
        public void onDownloadClick(View view, int position) {
            // A download proceeds only when the view argument is null; a non-null view does
            // nothing.
            if (view == null) {
                if ((VideoCache.getInstance().videosByChannel != null) && (VideoCache.getInstance().videosByChannel.get(VideosFragment.this.getChannel().id) != null)) {
                    // Appends the video id to the metadata base URL.
                    String url = velrevel_MainActivity.dailymotionMetadataUrl + VideoCache.getInstance().videosByChannel.get(VideosFragment.this.getChannel().id).get(position).id;
                    VideosFragment.this.fetchVideoInfo(url);
                } else {
                    VideosFragment.this.showToast("Please Try again!");
                }
            }
        }

        @Override
        public void onShareClick(View view, int position) {
            // Shares a dailymotion.com link with the title as the subject; if the channel or its
            // cached list is missing, a toast is shown instead.
            if ((VideoCache.getInstance().videosByChannel != null) && (VideosFragment.this.getChannel() != null) && (VideoCache.getInstance().videosByChannel.get(VideosFragment.this.getChannel().id) != null)) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setAction("android.intent.action.SEND");
                String videoId = "" + VideoCache.getInstance().videosByChannel.get(VideosFragment.this.getChannel().id).get(position).id;
                intent.putExtra("android.intent.extra.TEXT", "https://www.dailymotion.com/video/" + videoId);
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", VideoCache.getInstance().videosByChannel.get(VideosFragment.this.getChannel().id).get(position).title);
                VideosFragment.this.startActivity(intent);
                return;
            }
            VideosFragment.this.showToast("Please try later!");
        }
    }
}
