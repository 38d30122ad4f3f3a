/*
 * Receives a loaded unified native ad for the history screen and puts it on screen. It clears the
 * ad slot's background and reveals the placeholder. It then inflates the native ad layout and has
 * HistoryFragment.populateNativeAd fill it before swapping it in as the placeholder's only child.
 */
package app.history;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    /**
     * All three are set once by the constructor; rootView must be the fragment's inflated view,
     * because both ad ids are looked up inside it.
     */
    public final HistoryFragment fragment;
    public final View rootView;
    public final Activity activity;

    public AdLoadedListener(HistoryFragment fragment, View rootView, Activity activity) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

        View hybridads = rootView.findViewById(R.id.hybridads);
        hybridads.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout adPlaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        adPlaceholder.setVisibility(View.VISIBLE);

        // The layout is inflated with no parent, so it is attached only by the addView below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);


        fragment.populateNativeAd(ad,adView);
        // Clearing first means a later loaded ad replaces the earlier one instead of stacking
        // beside it.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);


    }
}
