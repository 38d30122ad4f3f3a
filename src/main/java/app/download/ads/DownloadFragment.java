/*
 * Shows the image files of one folder on external storage in a two-column grid, with a native ad
 * slot above it. onCreateView sizes the ad slot from the screen height, starts an AdLoader whose
 * loaded-callback (FragmentAdListener) comes back through bindNativeAd and populateAdView, and
 * looks up the RecyclerView. onResume then scans the folder with loadMediaFiles and hands the list
 * to MediaAdapter. The per-row listeners in this package call back into the adapter's shareFile
 * and deleteFile. populateAdView reads screenHeight, which onCreateView sets before it starts the
 * ad request.
 */
package app.download.ads;

import android.annotation.SuppressLint;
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
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadFragment extends Fragment {

    /**
     * Folder scanned for images: the external storage root plus two folder names held as statics
     * on the main activity. It is evaluated once, when the class loads.
     */
    public static final File mediaDir = new File(Environment.getExternalStorageDirectory() + "/" + velrevel_MainActivity.appFolderName + "/" + velrevel_MainActivity.imageFolderName + "/");

    public FrameLayout adContainer;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Display height in pixels, recorded in onCreateView. It stays 0 if no activity was attached,
     * and then both ad heights derived from it are 0.
     */
    public int screenHeight = 0;

    public DownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.velrevel_download_fragment, container, false);

        if (getActivity() != null) {
            Activity activity = getActivity();

            if (activity != null ) {
                int screenWidth;
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;

                adContainer = (FrameLayout) rootView.findViewById(R.id.hybridads);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer.getLayoutParams();

                // The ad slot gets 330/1280 of the screen height; a 1920-pixel display gives
                // 1920*330/1280 = 495 pixels. The multiplication comes first so that integer
                // division does not truncate the fraction to 0.
                params.height = screenHeight * 330 / 1280;
            }
        }

        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity != null) {
                // The ad unit id comes from a string resource. The unified-native listener
                // receives the loaded ad and fills the placeholder inside rootView.
                AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_native_admob_id));

                builder.forUnifiedNativeAd(new FragmentAdListener(DownloadFragment.this, rootView,activity));

                builder.withAdListener(new AdFailedListener(DownloadFragment.this));

                // Video ads start muted; the options are attached to the builder before build().
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

                builder.withNativeAdOptions(adOptions);

                AdLoader adLoader = builder.withAdListener(new AdEventListener(DownloadFragment.this)).build();
                // loadAd starts an asynchronous request, so results arrive through the builder's
                // listeners after onCreateView has returned.
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

        // Only looked up here; the layout manager and adapter are attached in onResume, which runs
        // after onCreateView.
        recyclerView = rootView.findViewById(R.id.pictures_recyclerView);
        return rootView;
    }

    /**
     * Fills an inflated UnifiedNativeAdView from a loaded ad. It picks either the video MediaView
     * or a static image, sizes both, and binds headline, call-to-action, icon and advertiser.
     * Last, it attaches the ad with setNativeAd.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        // The callback only defers to the default end-of-video behaviour.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
            super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Both media views get 82/1280 of the screen height: a 1280-pixel display gives exactly 82
        // pixels, and a 1920-pixel one gives 123.
        int mediaHeight = (screenHeight * 82) / 1280;

        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = mediaHeight;
        ((LinearLayout.LayoutParams) mainImageView.getLayoutParams()).height = mediaHeight;

        // A video ad uses the MediaView and hides the image. Otherwise the first image of the ad
        // fills the ImageView and the MediaView is hidden. An ad with no images leaves the
        // ImageView empty.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            float mediaContentAspectRatio = videoController.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                NativeAd.Image image = images.get(0);
                mainImageView.setImageDrawable(image.getDrawable());
            }
        }

        // The asset views are registered on the ad view here, because the getters used on the next
        // lines return these registered views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Icon and advertiser may be null. A null value hides its view, and a present value sets
        // the content and makes the view visible again.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each time the screen returns the grid gets a new layout manager
        // and a freshly scanned file list, which picks up files added or removed in the meantime.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        loadMediaFiles(mediaDir);
        recyclerView.setAdapter(new MediaAdapter(loadMediaFiles(mediaDir), getActivity()));
    }

    /**
     * Static entry point that FragmentAdListener uses once an ad has loaded; it only forwards to
     * the instance method.
     */
    public static void bindNativeAd(DownloadFragment fragment, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        fragment.populateAdView(nativeAd, adView);
    }

    /**
     * Lists the folder newest first and returns one MediaItem per file ending in .jpg, .jpeg, .png
     * or .gif; the suffix match is case-sensitive. Returns an empty list when listFiles gives
     * null, such as for a missing or unreadable folder.
     */
    public final ArrayList<MediaItem> loadMediaFiles(File mediaDir) {
        ArrayList<File> seenFiles = new ArrayList<>();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();

        File[] mediaFiles = mediaDir.listFiles();
        if (mediaFiles != null) {
            System.out.println("Descending order.");

            // LASTMODIFIED_REVERSE orders by modification time, newest first, so the newest file
            // becomes row 0 of the grid.
            Arrays.sort(mediaFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : mediaFiles) {
                // Bytes become megabytes by dividing by 1024 twice; for example, 3,145,728 bytes
                // gives 3072 KB and then 3.00 MB.
                double bytes = (double) file.length();
                Double.isNaN(bytes);
                double kilobytes = (bytes / 1024.0d);
                double megabytes = (kilobytes / 1024.0d);

                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".png") || file.getName().endsWith(".gif")) {
                    // seenFiles skips any File that was already added.
                    if (!seenFiles.contains(file)) {
                        seenFiles.add(file);

                        // duration stays null when the retriever cannot open the file or reports
                        // no duration. Parsing a null metadata value throws, and the catch below
                        // handles it.
                        String duration = null;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            String absolutePath = file.getAbsolutePath();
                            retriever.setDataSource(absolutePath);
                            long millis = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            duration = DownloadedVideosFragment.formatDuration(millis);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // release runs in every case, even after a failed setDataSource, so
                            // the retriever is always freed.
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Formatted with two decimals; for example, half a megabyte shows as 0.50
                        // MB.
                        String size = new DecimalFormat("0.00").format(megabytes).concat(" MB");

                        // The date shows as abbreviated month, day and year in the default locale.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                        mediaItems.add(new MediaItem(file.getName(), size, file.getAbsolutePath(), dateFormat.format(file.lastModified()), duration));
                    }
                }
            }
        }
        return mediaItems;
    }

    /**
     * Grid adapter over the scanned files. items and detailsDialog are static, so all instances
     * share the latest list and dialog, and constructing a new adapter replaces the list the
     * previous one used.
     */
    public static class MediaAdapter extends RecyclerView.Adapter {
        @SuppressLint("StaticFieldLeak")
        public static BottomSheetDialog detailsDialog;
        public static ArrayList<MediaItem> items;
        public Activity activity;
        /**
         * Holds the row bound most recently, not necessarily the row the user tapped. Each row's
         * own values travel in its listener fields instead.
         */
        public MediaItem currentItem;


        public MediaAdapter(ArrayList<MediaItem> mediaItems, FragmentActivity activity) {
            items = mediaItems;
            this.activity = activity;

        }
        /**
         * Sends the file through a chooser with a generic MIME type and read permission granted.
         * On API 24 and later the file goes out as a FileProvider content URI; older versions use
         * a plain file URI.
         */
        public void shareFile(String filePath){
            File file = new File(filePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.velrevel.savefromnet.videodownloader.provider", file));

            }else{
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // If no activity can handle the intent, the user gets a long toast instead of a crash.
            try {
                activity.startActivity(Intent.createChooser(shareIntent,"Share File "));
            }catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app to read PDF File", Toast.LENGTH_LONG).show();}


        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Reads the row's values once and passes them to that row's click listeners, so each
            // listener keeps the file of the position it was bound for.
            this.currentItem = items.get(position);
            String fileSize = (this.currentItem).size;
            String fileDate = (this.currentItem).date;
            final String fileName = (this.currentItem).name;
            final String filePath = (this.currentItem).path;
            final String fileLength = (this.currentItem).length;
            ((VideoViewHolder) viewHolder).nameView.setText(fileName);
            ((VideoViewHolder) viewHolder).sizeView.setText(fileSize);

            // Glide loads the image from its file path into the row thumbnail.
            Glide.with(this.activity).load(Uri.fromFile(new File(currentItem.path))).into(((VideoViewHolder) viewHolder).thumbnail);

            ((VideoViewHolder) viewHolder).itemView.setOnClickListener(new ItemClickListener(this, position));

            ((VideoViewHolder) viewHolder).infoButton.setOnClickListener(new MenuClickListener(this, position, filePath, fileName, fileSize, fileDate, fileLength));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches the view itself.
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velrevel_video_status_adapter, parent, false));
        }

        /**
         * Asks for confirmation before deleting. Only Ok deletes the file and, if the delete
         * succeeds, removes its row; Cancle just closes the dialog.
         */
        @SuppressLint("SetTextI18n")
        public void deleteFile(final int position, String filePath) {
            final File file = new File(filePath);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure you want to delete " + file.getName() + " ?");
            // Not cancelable, so back presses and outside taps do not close it; the user must
            // press one of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // position is the one captured at bind time; notifyDataSetChanged rebinds all
                    // rows, so the remaining rows get fresh positions.
                    // A file that could not be deleted keeps its row, and no success is shown.
                    if (file.delete()) {
                        items.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                    }
                }
            });
            builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }

        /**
         * Holds one row's views. The video badge is hidden when the holder is created.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameView;
            public TextView sizeView;
            public ImageView infoButton;
            public ImageView videoIcon;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.status_vid);
                nameView = itemView.findViewById(R.id.name);
                sizeView = itemView.findViewById(R.id.size);
                TextView timeView = itemView.findViewById(R.id.time);
                infoButton = itemView.findViewById(R.id.info_button);
                videoIcon = itemView.findViewById(R.id.vide_img);
                videoIcon.setVisibility(View.GONE);

            }
        }
    }

}
