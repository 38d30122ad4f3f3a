/*
 * Receives a loaded native ad and puts it on screen inside the fragment's ad area. It clears the
 * container background, shows the placeholder, inflates a fresh ad view and lets the fragment fill
 * it before swapping it in.
 */
package app.offlinepage;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final OfflinePageFragment fragment;
    public final View rootView;

    public NativeAdLoadedListener(OfflinePageFragment fragment, View rootView, Activity activity) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.activity = activity;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Color 0 is fully transparent.
        rootView.findViewById(R.id.hybridads).setBackgroundColor(0);
        FrameLayout adPlaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        adPlaceholder.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        OfflinePageFragment.populateAdView(fragment,unifiedNativeAd, adView);
        // Old children are removed first, so a repeat load replaces what the placeholder held
        // instead of stacking beside it.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);


    }
}
