/*
 * Shows the saved offline pages as a one-column list, together with a native ad. onCreateView
 * measures the screen, sizes the ad container from its height, starts an ad load whose loaded
 * callback reaches populateAdView, and wires the back button. onResume then scans the main
 * activity's offline folder through listPages and sets a fresh FileAdapter. Each row's tap and
 * more-menu listeners call back into the adapter to open, delete or share the file by its path.
 * screenHeight is the state shared between view creation and ad layout, so it has to be set before
 * an ad arrives.
 */
package app.offlinepage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import common.ads.sdk.core.helper.setup.SdkInitializer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also serves as the click listener for the back button.
 */
public class OfflinePageFragment extends Fragment implements View.OnClickListener {
    /**
     * Pixel height of the default display, written in onCreateView. populateNativeAd derives the
     * ad media heights from it, so it stays 0 when no activity was attached.
     */
    public int screenHeight = 0;

    public LinearLayout backButton;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * The ad frame whose height onCreateView sets to a fraction of the screen height.
     */
    public FrameLayout adContainer;


    /**
     * Binds the FileItem list to rows and owns the delete and share actions that the row listeners
     * invoke. activity hosts its dialogs, toasts and intents.
     */
    public class FileAdapter extends RecyclerView.Adapter {
        public ArrayList<FileItem> files;

        public FileItem currentItem;

        public Activity activity;

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView dateView;
            public TextView nameView;
            public ImageView moreButton;
            public TextView sizeView;

            public FileViewHolder(View view) {
                super(view);
                this.nameView = (TextView) view.findViewById(R.id.filename);
                this.sizeView = (TextView) view.findViewById(R.id.size);
                this.dateView = (TextView) view.findViewById(R.id.time);
                this.moreButton = (ImageView) view.findViewById(R.id.more);
            }
        }

        public FileAdapter(ArrayList<FileItem> items, FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
            this.files = items;
        }

        /**
         * Asks for confirmation before deleting. Nothing happens to the file or the list until Ok
         * is pressed, and the negative button only closes the dialog.
         */
        public void confirmDelete(int position, String path) {
            // Final copies so the anonymous click listener below can capture them.
            final int index = position;
            final String filePath = path;
            File file = new File(filePath);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Delete");
            StringBuilder message = new StringBuilder("Are you sure you want to delete ");
            message.append(file.getName());
            message.append(" ?");
            builder.setMessage(message.toString());
            // The dialog is not cancelable, so back presses and outside taps do not dismiss it;
            // only its two buttons close it.
            builder.setCancelable(false);
            DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The full refresh rebinds every row, so each MoreMenuListener gets its
                    // shifted position after this removal.
                    // Only a deleted file leaves the list and shows success.
                    if (new File(filePath).delete()) {
                        FileAdapter.this.files.remove(index);
                        FileAdapter.this.notifyDataSetChanged();
                        Toast.makeText(FileAdapter.this.activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                    }
                }
            };
            builder.setPositiveButton("Ok", deleteListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            };
            builder.setNegativeButton("Cancle", cancelListener);
            builder.create().show();
        }

        public int getItemCount() {
            return this.files.size();
        }

        /**
         * A new OpenFileListener and MoreMenuListener are attached on each bind, so a recycled row
         * never keeps the path or position of the item it showed before.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
            this.currentItem = (FileItem) this.files.get(position);
            FileItem item = this.currentItem;
            String size = item.size;
            String date = item.date;
            String name = item.name;
            String path = item.path;
            fileViewHolder.nameView.setText(name);
            fileViewHolder.sizeView.setText(size);
            fileViewHolder.dateView.setText(date);
            fileViewHolder.itemView.setOnClickListener(new OpenFileListener(this, path));
            fileViewHolder.moreButton.setOnClickListener(new MoreMenuListener(this, position, path));
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself. The parent is
            // still passed so the row's layout params are resolved.
            return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.velrevel_offline_page_item, viewGroup, false));
        }

        /**
         * Sends the file to any app through the system chooser, using a generic MIME type since
         * the file's type is never inspected.
         */
        public void shareFile(String path) {
            File file = new File(path);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("*/*");
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
            // content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT > 23) {
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "com.velrevel.savefromnet.videodownloader.provider", file));
            } else {
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            }
            try {
                // If no app can handle the chooser intent, ActivityNotFoundException is caught and
                // a toast is shown instead.
                this.activity.startActivity(Intent.createChooser(intent, "Share File "));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.activity, "No app to read html File", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onClick(View view) {
        // Only the back control is handled here; it pops the top entry of the main activity's
        // shared fragment manager.
        if (view.getId() == R.id.back) {
            velrevel_MainActivity.fragmentManager.popBackStack();
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.velrevel_fragment_offline_page, viewGroup, false);
        // Without an attached activity, neither sizing nor ad loading happens, and screenHeight
        // stays 0.
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int availableWidth = displayMetrics.widthPixels;
                this.screenHeight = displayMetrics.heightPixels;
                // The container height is 410/1280 of the screen height: 1280 px gives 410 and
                // 1920 px gives 615. Integer division drops any fraction.
                this.adContainer = (FrameLayout) rootView.findViewById(R.id.hybridads);
                ((FrameLayout.LayoutParams) this.adContainer.getLayoutParams()).height = (this.screenHeight * 410) / 1280;
            }
        }

        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity != null) {
                // The loaded ad goes to NativeAdLoadedListener, which needs rootView to find the
                // placeholder and activity to inflate the ad layout.
                AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_native_admob_id));
                builder.forUnifiedNativeAd(new NativeAdLoadedListener(this,rootView, activity));
                builder.withAdListener(new NativeAdFailureListener(this));
                // Video ads start muted.
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
                builder.withAdListener(new NativeAdListener(this)).build().loadAd(new AdRequest.Builder().build());
            }
        }


        // The list view is only looked up here; its layout manager and adapter are set in
        // onResume.
        this.backButton = (LinearLayout) rootView.findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.all_offlinepage);
        getContext();
        SdkInitializer.getInstance();
        return rootView;
    }

    public void onResume() {
        super.onResume();
        // The layout manager is set before the adapter. Rebuilding the adapter on every resume
        // rescans the folder, so pages saved or removed meanwhile appear when the user returns.
        this.layoutManager = new GridLayoutManager(getActivity(), 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        listPages(velrevel_MainActivity.offlineDir);
        this.recyclerView.setAdapter(new FileAdapter(listPages(velrevel_MainActivity.offlineDir), getActivity()));
    }

    /**
     * Returns one FileItem per .mht entry, ordered newest first. A missing or
     * unreadable folder makes listFiles return null, which yields an empty list.
     */
    public final ArrayList<FileItem> listPages(File file) {

        double sizeInMb;

        // Tracks entries already turned into rows, so a file listed twice yields one row; File
        // equality compares path names.
        ArrayList seenFiles = new ArrayList();
        ArrayList<FileItem> items = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) {
            System.out.println("Descending order.");
            // Sorting before the loop is what orders the rows, since the loop only filters and
            // keeps the sorted order.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File entry : files) {
                // Converts bytes to megabytes by dividing by 1024 twice: 1,572,864 bytes gives
                // 1.5, which is formatted below as 1.50 MB.
                sizeInMb = (double) entry.length();
                Double.isNaN(sizeInMb);
                sizeInMb = ((sizeInMb / 1024.0) / 1024.0);
                // Only names ending in .mht become rows. The check is case-sensitive, so .MHT
                // files are skipped.
                if (entry.getName().endsWith(".mht") && !seenFiles.contains(entry)) {
                    seenFiles.add(entry);
                    String sizeText = new DecimalFormat("0.00").format(sizeInMb).concat(" MB");
                    // The pattern gives an abbreviated month name, a two-digit day and a
                    // four-digit year in the device's default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
                    // The absolute path is what the row listeners later open, share or delete.
                    FileItem fileItem = new FileItem(entry.getName(), sizeText, entry.getAbsolutePath(), simpleDateFormat.format(Long.valueOf(entry.lastModified())));
                    items.add(fileItem);
                    String sizeLog = "size" + sizeText;
                    String nameLog = "file2.getName()" + entry.getName();
                    String pathLog = "file2.getAbsolutePath()" + entry.getAbsolutePath();
                    String dateLog = "After Format : " + simpleDateFormat.format(Long.valueOf(entry.lastModified()));
                }
            }
        }
        return items;
    }

    /**
     * Sizes and fills a native ad view from the loaded ad. It shows either the media view or the
     * image view, binds the headline, call to action, icon and advertiser, then hands the ad to
     * the view.
     */
    public final void populateNativeAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        // Media and image heights are 136/1280 of the screen height: 1280 px gives 136 and 1920 px
        // gives 204. If screenHeight is still 0, both heights become 0.
        int mediaHeight = (this.screenHeight * 136) / 1280;
        String mediaSizeText = ">>>>>media view size  = " + mediaHeight;
        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = mediaHeight;
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = mediaHeight;
        // Video ads show in the media view and hide the image view. Otherwise the first image, if
        // any, fills the image view and the media view is hidden.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            videoController.getAspectRatio();
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            // An ad with no images leaves the image view empty rather than failing on get(0).
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        // Asset views are registered with the ad view before they are filled, so getHeadlineView
        // and the other getters below return them.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // Icon and advertiser are optional. A null value hides its view; otherwise the view is
        // filled and made visible again.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is bound last, after every asset view is registered and filled.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Static entry point that NativeAdLoadedListener uses to run populateNativeAd on the given
     * fragment.
     */
    public static void populateAdView(OfflinePageFragment offlinePageFragment,UnifiedNativeAd nativeAd, UnifiedNativeAdView view){

        offlinePageFragment.populateNativeAd(nativeAd, view);


    }
}
