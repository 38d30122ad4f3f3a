/*
 * Places a loaded native ad into the bookmark screen. It makes the ad container's background
 * transparent, reveals the placeholder, inflates the ad layout and lets the fragment fill it.
 */
package app.bookmark;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private final Activity activity;
    private final View rootView;
    private final BookmarkFragment fragment;

    public NativeAdLoadedListener(BookmarkFragment fragment, View rootView, Activity activity) {

        this.fragment = fragment;
        this.rootView = rootView;
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        rootView.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = rootView.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView;
        adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(
                R.layout.ad_native_admob, null);
        // The fragment sizes the media views from the screen height it recorded in onCreateView.
        fragment.bindNativeAd(nativeAd, adView);
        // Dropping earlier children first keeps only one ad in the placeholder when ads load more
        // than once.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
