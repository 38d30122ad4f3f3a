/*
 * Runs when a native ad arrives. It clears the backdrop, reveals the placeholder in the player
 * activity, and swaps in a freshly inflated ad view that populateNativeAdFor fills.
 */
package common.app.video.downloader.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Download_VideoPlay_Activity;

/**
 * Puts a loaded native ad into the player's placeholder, replacing whatever the placeholder held.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final velrevel_Download_VideoPlay_Activity activity;

    public NativeAdLoadedListener(velrevel_Download_VideoPlay_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Color 0 is fully transparent, which removes the backdrop behind the ad.
        activity.findViewById(R.id.hybridads).setBackgroundColor(0);
        FrameLayout adPlaceholder = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
        adPlaceholder.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        velrevel_Download_VideoPlay_Activity.populateNativeAdFor(activity, unifiedNativeAd, adView);
        // Cleared first, so a later ad replaces the earlier one instead of stacking on it.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);
    }
}
