/*
 * Lists downloaded .mp4 and .gif files from one fixed folder as a two-column grid, with a native
 * ad slot above it. onCreateView sizes the ad frame from the screen height and starts an ad load
 * whose listeners receive this fragment. populateNativeAd then fills the ad view using the
 * screenHeight stored at that point. Each onResume rescans the folder with loadVideos and installs
 * a fresh VideoAdapter, and row clicks, deletion and sharing all work on that adapter's static
 * list through separate listener classes.
 */
package app.download.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Download_VideoPlay_Activity;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadedVideosFragment extends Fragment implements View.OnClickListener {
    /**
     * Display height in pixels, captured in onCreateView; it stays 0 if no activity was attached,
     * which makes every ad height derived from it 0.
     */
    public int screenHeight = 0;
    public FrameLayout frameLayout;

    public RecyclerView recyclerView;

    /**
     * Resolved once when the class loads, from the external storage root and the two folder names
     * held by velrevel_MainActivity.
     */
    public static final File saveDirectory = new File(Environment.getExternalStorageDirectory() + "/" +  velrevel_MainActivity.appFolderName +"/"+ velrevel_MainActivity.videoFolderName);
    public RecyclerView.LayoutManager layoutManager;

    // Fills the given native ad view on behalf of the fragment.
    public static void bindNativeAd(DownloadedVideosFragment fragment, UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        fragment.populateNativeAd(unifiedNativeAd, unifiedNativeAdView);
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; popping the main activity's shared back stack returns to
        // the previous screen.
        if (view.getId() == R.id.back){
            velrevel_MainActivity.fragmentManager.popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View rootView = layoutInflater.inflate(R.layout.velrevel_download_fragment, viewGroup, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.pictures_recyclerView);
        Activity activity = null;
        // The activity is fetched and null-checked so the display metrics and the ad load only run
        // while the fragment is attached.
        if (getActivity() != null && (activity = getActivity()) != null) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            // The ad frame gets 330/1280 of the screen height in integer math, e.g. a 1920 px tall
            // screen gives 1920*330/1280 = 495 px.
            frameLayout = (FrameLayout) rootView.findViewById(R.id.hybridads);
            ((FrameLayout.LayoutParams) frameLayout.getLayoutParams()).height = screenHeight * 330 / 1280;

        }

        if (getActivity() != null && (activity = getActivity()) != null) {
            // The ad unit id comes from a string resource; the loaded-ad listener gets this
            // fragment, the inflated root view and the activity.
            AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_native_admob_id));

            builder.forUnifiedNativeAd(new ListAdLoadedListener(this, rootView, activity));
            builder.withAdListener(new ListAdFailedListener(this));

            // Methods in the NativeAdOptions.Builder class can be
            // used here to specify individual options settings.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            // Ad videos are set to start muted, and these options are attached to the builder
            // before build() below.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            // build() and loadAd() come last, after every option and listener has been set on the
            // builder.
            builder.withAdListener(new ListAdEventListener(this)).build().loadAd(new AdRequest.Builder().build());
        }



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new two-column grid manager and adapter are made on every resume, so files added or
        // removed while the fragment was hidden show up when it returns.
        layoutManager =  new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        loadVideos(saveDirectory);
        // The adapter stores the scanned list in its static videos field, replacing the list of
        // any earlier adapter.
        this.recyclerView.setAdapter(new VideoAdapter(loadVideos(saveDirectory), getActivity()));

    }

    /**
     * Builds one VideoItem per .mp4 or .gif file in dir, newest first, with name, size in MB,
     * absolute path, last-modified date in the pattern MMM dd, yyyy and formatted duration;
     * returns an empty list when listFiles gives null, as for a missing folder.
     */
    public final ArrayList<VideoItem> loadVideos(File dir) {

        ArrayList<File> seenFiles = new ArrayList<>();
        ArrayList<VideoItem> videos = new ArrayList<>();
        File[] listFiles = dir.listFiles();

        if (listFiles != null) {
            System.out.println("Descending order.");
            // LASTMODIFIED_REVERSE puts the most recently modified file first.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : listFiles) {


             // Size is converted from bytes to KB to MB in floating point, e.g. 1572864 bytes is
             // 1536 KB and 1.5 MB, shown as "1.50 MB".
             double   length = file.length();

             double   kb = length / 1024.0;
             double   mb = kb / 1024.0;
                // The suffix check is case-sensitive, so a name ending in ".MP4" is skipped;
                // seenFiles stops a file from being listed twice.
                if ((file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) && !seenFiles.contains(file)) {
                    seenFiles.add(file);

                    String videoDuration = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(file.getAbsolutePath());
                        // If the duration is absent, extractMetadata returns null and
                        // Long.parseLong throws, so videoDuration stays null and the scan goes on.
                        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        videoDuration = formatDuration(duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Release sits in finally so each file's retriever is freed even when
                            // reading fails.
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    String size = new DecimalFormat("0.00").format(mb).concat(" MB");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                    videos.add(new VideoItem(file.getName(),size,file.getAbsolutePath(),dateFormat.format(file.lastModified()),videoDuration));

                }


            }
        }

        return videos;
    }

    /**
     * Formats a duration in milliseconds as m:ss, or as h:mm:ss when the
     * duration is at least an hour.
     */
    public static String formatDuration(long duration) {
        StringBuilder output = new StringBuilder();

        // Example: 3725000 ms gives hour 1, mins 2, sec 5; minutes are padded only when hours are
        // shown, so this yields "1:02:05", while 545000 ms yields "9:05".
        int hour = (int) (duration / 3600000);
        int mins = (int) (duration % 3600000) / 60000;
        int sec = (int) (duration % 60000) / 1000;


        if (hour > 0) {
            output.append(hour).append(mins < 10 ? ":0" : ":");
        }

        if (sec < 10) {
            output.append(mins).append(":0").append(sec);
        }else {
            output.append(mins).append(":").append(sec);
        }




        return output.toString();
    }



    /**
     * Sizes the media and image views to 82/1280 of screenHeight (1280 px gives 82 px) and shows
     * only one of them. It then fills headline, call to action, icon and advertiser before handing
     * the ad to the view. It needs screenHeight from onCreateView and an ad layout holding these
     * ids, with LinearLayout parents for the media and image views.
     */
    public final void populateNativeAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {



        VideoController videoController = unifiedNativeAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });



        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        int mediaViewHeight = screenHeight * 82 / 1280;

        LinearLayout.LayoutParams mediaParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        mediaParams.height= mediaViewHeight;
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        imageParams.height= mediaViewHeight;

        // Video ads use the MediaView and hide the plain image; other ads show the first image, if
        // any, in the ImageView.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            videoController.getAspectRatio();
        } else {
            unifiedNativeAdView.setImageView(mainImageView);

            mediaView.setVisibility(View.GONE);

            // These assets aren't guaranteed to be in every UnifiedNativeAd.
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Set other ad assets.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Icon and advertiser may be missing, so they are hidden when absent.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);

    }


    /**
     * Grid adapter over the static videos list; each bind wires click listeners that capture the
     * row position, and playVideo, confirmDelete and shareFile carry out the actions.
     */
    public static class VideoAdapter extends RecyclerView.Adapter {
        /**
         * Static, so every adapter instance shares it and each constructor call replaces it; click
         * handlers index into it by position.
         */
        public static ArrayList<VideoItem> videos;
        public Activity context;
        /**
         * Holds the last details sheet created by the property menu action.
         */
        public static BottomSheetDialog detailsDialog;

        public VideoAdapter(ArrayList<VideoItem> videoItems, FragmentActivity activity) {
            videos = videoItems;
            this.context = activity;
        }

        /**
         * Only the row index travels in the intent, under the "pos" extra; no path is passed.
         */
        public void playVideo(int position) {
            Intent intent = new Intent(this.context, velrevel_Download_VideoPlay_Activity.class);
            intent.putExtra("pos", position);
            this.context.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        /**
         * Overwritten on every bind, so it holds the most recently bound item rather than any
         * particular row.
         */
        public VideoItem currentItem;


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;
             currentItem = videos.get(position);

             String sizeStr = currentItem.size;
             String currentDateStr = currentItem.date;
             String currentVideoName = currentItem.name;
             String currentPath = currentItem.path;
             String currentDuration = currentItem.duration;

            videoHolder.nameView.setText(currentVideoName);
            videoHolder.sizeView.setText(sizeStr);



            // Glide loads the thumbnail straight from the file's URI.
            Glide.with(context).load(Uri.fromFile(new File(currentItem.path))).into(videoHolder.thumbnail);

            // The thumbnail, the play image and the whole row all open the player at this
            // position; the info button gets the row's values captured now for its popup.
            videoHolder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, position));

            videoHolder.videoView.setOnClickListener(new VideoImageClickListener(this, position));

            videoHolder.itemView.setOnClickListener(new ItemClickListener2(this, position));

            videoHolder.infoButton.setOnClickListener(new InfoButtonClickListener(this, position, currentPath, currentVideoName, sizeStr, currentDateStr, currentDuration));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velrevel_video_status_adapter, parent, false));
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameView,sizeView;
            public ImageView infoButton;
            public ImageView videoView;


            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.status_vid);
                nameView = (TextView) itemView.findViewById(R.id.name);
                sizeView = (TextView) itemView.findViewById(R.id.size);
                infoButton = (ImageView) itemView.findViewById(R.id.info_button);
                videoView = (ImageView) itemView.findViewById(R.id.vide_img);

            }
        }


        /**
         * Above API 23 the file is exposed through a FileProvider content URI under the app's
         * provider authority, with read permission granted to the receiver; older versions send a
         * plain file URI. A chooser is shown, and a toast appears if no activity can take it.
         */
        public void shareFile(String path) {
            File file = new File(path);
            Intent target = new Intent(Intent.ACTION_SEND);
            Uri fileUri;
            target.setType("*/*");

            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            if (Build.VERSION.SDK_INT > 23) {
                fileUri = FileProvider.getUriForFile(context, "" + "com.velrevel.savefromnet.videodownloader" + ".provider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            target.putExtra(Intent.EXTRA_STREAM, fileUri);


            Intent intent = Intent.createChooser(target, "Share File ");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context,
                        "No app to read PDF File",
                        Toast.LENGTH_LONG).show();
            }
        }


        /**
         * Asks in a non-cancelable dialog, so only its buttons dismiss it. On Ok the file is
         * deleted, and only if that succeeds is the entry at deletePosition removed and the whole
         * grid rebound, which also rebuilds every row's listeners with current positions.
         */
        public void confirmDelete(final int deletePosition, final String path) {
            final File file = new File(path);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure you want to delete " + file.getName() + " ?");
            builder.setCancelable(false);
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is removed and the grid refreshed only once the file is deleted.
                    if (file.delete()) {
                        videos.remove(deletePosition);
                        notifyDataSetChanged();
                        Toast.makeText(context, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                    }
                }
            };
            builder.setPositiveButton("Ok", onClickListener);

            DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };
            builder.setNegativeButton("Cancle", onClickListener2);
            AlertDialog dialog = builder.create();
            dialog.show();
        }


    }

}
