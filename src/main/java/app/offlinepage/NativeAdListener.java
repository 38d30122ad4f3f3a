package app.offlinepage;

import com.google.android.gms.ads.AdListener;

public class NativeAdListener extends AdListener {
    public NativeAdListener(OfflinePageFragment fragment) {
    }

    public void onAdClicked() {
        super.onAdClicked();
    }

    /**
     * As in NativeAdFailureListener, a failed load has no visible effect.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
