/*
 * When a native ad arrives, clears the background of the hybridads view, shows the placeholder
 * frame and fills a freshly inflated ad view before putting it in the frame.
 */
package app.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Setting_Activity;

/**
 * Shows a loaded native ad inside the fl_adplaceholder frame of the settings screen.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private final velrevel_Setting_Activity activity;

    public NativeAdLoadedListener(velrevel_Setting_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        activity.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        // Inflated without a parent, then attached below with addView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(
                R.layout.ad_native_admob, null);
        velrevel_Setting_Activity.populateAdView(activity, nativeAd, adView);
        // Earlier children are removed first, so a later ad replaces the shown one instead of
        // stacking under it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
