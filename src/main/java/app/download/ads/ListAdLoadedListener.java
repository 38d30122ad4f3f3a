/*
 * Receives the loaded native ad for DownloadedVideosFragment and shows it. It clears the ad slot's
 * background, reveals the placeholder, and inflates the native ad layout. The fragment fills that
 * layout through bindNativeAd, and the result becomes the placeholder's only child. The fragment,
 * its root view and the activity are captured when this listener is created.
 */
package app.download.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;

public class ListAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final DownloadedVideosFragment fragment;
    public final View rootView;
    public final Activity activity;

    public ListAdLoadedListener(DownloadedVideosFragment fragment, View rootView, Activity activity) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.activity = activity;
    }



    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        rootView.findViewById(R.id.hybridads).setBackgroundColor(0);
        FrameLayout adPlaceholder = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
        adPlaceholder.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        DownloadedVideosFragment.bindNativeAd(fragment, unifiedNativeAd, adView);
        // Earlier children are removed first, so a later load replaces the previous ad instead of
        // stacking below it.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);
    }
}
