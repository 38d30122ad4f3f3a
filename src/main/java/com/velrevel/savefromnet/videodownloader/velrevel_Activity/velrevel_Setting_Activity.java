/*
 * A settings screen that shows the download folder paths, offers share, rate and feedback, clears
 * history or bookmarks, and loads one native ad. onCreate wires the option rows to the activity's
 * single onClick switch and records screenHeight. It then starts an AdLoader. bindNativeAd fills a
 * UnifiedNativeAdView from a loaded ad and is reached through the static populateAdView; it sizes
 * its media and image views from screenHeight. Clearing history runs a SQL delete after
 * confirmation, while bookmark deletion is handed to listener classes given this activity. The
 * feedback action builds an email with device and display details.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import app.bookmark.BookmarkDatabase;
import app.history.HistoryDatabaseHelper;
import app.settings.AdLoadListener;
import app.settings.BookmarkCancelListener;
import app.settings.BookmarkDeleteListener;
import app.settings.NativeAdLoadedListener;
import app.settings.SettingsAdListener;

import java.util.List;

public class velrevel_Setting_Activity extends AppCompatActivity implements View.OnClickListener {
    public RelativeLayout shareAppButton, rateAppButton, feedbackAppButton, bookmarkClearButton, historyClearButton;
    public HistoryDatabaseHelper dbHelper;
    public BookmarkDatabase bookmarkDatabase;
    public TextView videoPathView, imagePathView, offlinePathView;
    public AlertDialog.Builder alertBuilder;
    /**
     * This stays 0 until onCreate reads the display metrics. If bindNativeAd ran before that, the
     * ad image heights would come out as 0.
     */
    public int screenHeight= 0;
    public LinearLayout backButton;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_setting_);

        shareAppButton = (RelativeLayout) findViewById(R.id.share_app);
        rateAppButton = (RelativeLayout) findViewById(R.id.rate_app);
        feedbackAppButton = (RelativeLayout) findViewById(R.id.feedback_app);
        bookmarkClearButton = (RelativeLayout) findViewById(R.id.bookmark_clear);
        historyClearButton = (RelativeLayout) findViewById(R.id.history_clear);
        dbHelper = new HistoryDatabaseHelper(velrevel_Setting_Activity.this);
        bookmarkDatabase = new BookmarkDatabase(velrevel_Setting_Activity.this);
        videoPathView =  (TextView)findViewById(R.id.video_path);
        imagePathView = (TextView) findViewById(R.id.image_path);
        offlinePathView = (TextView) findViewById(R.id.offline_path);

        // These paths are display text built from the main activity's static folder names; nothing
        // here creates or checks the folders.
        String videoPath = "storage/emulated/0/" + velrevel_MainActivity.appFolderName + "/" + velrevel_MainActivity.videoFolderName + "/";
        String imagePath = "storage/emulated/0/" + velrevel_MainActivity.appFolderName + "/" + velrevel_MainActivity.imageFolderName + "/";
        String offlinePath = "storage/emulated/0/" + velrevel_MainActivity.appFolderName + "/" + velrevel_MainActivity.offlineFolderName + "/";

        videoPathView.setText(videoPath);
        imagePathView.setText(imagePath);
        offlinePathView.setText(offlinePath);

        backButton = (LinearLayout) findViewById(R.id.back);
        bookmarkClearButton.setOnClickListener(this);
        historyClearButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);
        rateAppButton.setOnClickListener(this);
        feedbackAppButton.setOnClickListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        g.d.a.a.b.k.AppUtils.showAd();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        adContainer = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        // Sizes the ad container to 410/1280 of the screen height, using integer division. For
        // example, a 1920 px screen gives 410*1920 = 787200, and 787200/1280 = 615 px.
        adParams.height = (410 * screenHeight ) / 1280;


        // The native ad unit id comes from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_native_admob_id));

        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        builder.withAdListener(new AdLoadListener(this));

        // Video ads in this native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new SettingsAdListener(this)).build();
        // The load is asynchronous, and results arrive through the listeners registered on the
        // builder.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Picks the MediaView or the static image depending on whether the ad has video, then fills
     * the headline, call to action, icon and advertiser. setNativeAd comes last, so that every
     * asset view is registered before the ad is attached to the view.
     */
    public final void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();

        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);

        // Uses 102/1280 of the screen height, for example 102*1920/1280 = 153 px on a 1920 px
        // screen. The casts require both views to sit inside a LinearLayout in the ad layout.
        int imageHeight = (102 * screenHeight ) / 1280;
        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = imageHeight;
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = imageHeight;

        // With video content, only the MediaView is registered and the image view is hidden.
        // Otherwise the image view is registered and the MediaView is hidden.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            float mediaAspectRatio = videoController.getAspectRatio();
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            // An ad with no images leaves the image view empty but still registered.
            if (images.size() > 0) {
                NativeAd.Image image = images.get(0);
                imageView.setImageDrawable(image.getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Icon and advertiser are optional assets. Each view is hidden when its asset is null and
        // set visible explicitly when the asset is present.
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

        adView.setNativeAd(nativeAd);
    }

    // lets the ad load listener bind a loaded native ad to its view
    public static void populateAdView(velrevel_Setting_Activity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.bindNativeAd(nativeAd, adView);
    }

    /**
     * Builds a confirm dialog that back or an outside touch cannot dismiss. Only the positive
     * button deletes, and it then shows a toast.
     */
    public void showClearHistoryDialog(){
        alertBuilder = new AlertDialog.Builder(velrevel_Setting_Activity.this);
        alertBuilder.setTitle("Delete");
        alertBuilder.setMessage("Delete all browsing history?");
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Has no WHERE clause, so every row of visited_pages is removed, on the UI thread.
                dbHelper.database.execSQL("DELETE FROM visited_pages");
                Toast.makeText(velrevel_Setting_Activity.this.getApplicationContext(), "Clear All History !! ", Toast.LENGTH_LONG).show();
            }
        });
        alertBuilder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        alertBuilder.create().show();
    }

    /**
     * Collects the screen size in pixels, the app versionName and the device name, then opens a
     * chooser for an email to the developer_email resource.
     */
    public void sendFeedbackEmail() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.developer_email)});
        // The version is appended straight after the app name, with no separator.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The startsWith check is case-sensitive and avoids repeating the maker. For example,
        // manufacturer "Maker" with model "Maker Z" gives "MAKER Z", and with model "Z" also gives
        // "MAKER Z".
        if (model.startsWith(manufacturer)) {
            model = model.toUpperCase();
        } else {
            model = manufacturer.toUpperCase() + " " + model;
        }
        String body =
                "\n Device :" + model
                        + "\n System Version:" + Build.VERSION.SDK_INT
                        + "\n Display Height  :" + height + "px"
                        + "\n Display Width  :" + width + "px"
                        + "\n\nHave a problem? Please share it with us and we will do our best to solve it!\n";

        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id for the rows registered with this listener in
        // onCreate.
        switch (view.getId()) {
            case R.id.share_app:
                velrevel_MainActivity.shareApp(velrevel_Setting_Activity.this);
                break;
            case R.id.rate_app:
                velrevel_MainActivity.rateApp(velrevel_Setting_Activity.this);
                break;
            case R.id.feedback_app:
                sendFeedbackEmail();
                break;
            case R.id.bookmark_clear:
                // The bookmark confirm dialog hands both buttons to listener classes that receive
                // this activity. Unlike the history dialog, it stays cancelable.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete");
                builder.setMessage("Delete all browsing bookmark?");
                builder.setPositiveButton("Ok", new BookmarkDeleteListener(velrevel_Setting_Activity.this));
                builder.setNegativeButton("Cancle", new BookmarkCancelListener(velrevel_Setting_Activity.this));
                builder.show();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.history_clear:
                showClearHistoryDialog();
                break;
        }
    }
}
