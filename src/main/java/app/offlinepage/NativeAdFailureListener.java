package app.offlinepage;

import com.google.android.gms.ads.AdListener;

public class NativeAdFailureListener extends AdListener {
    public NativeAdFailureListener(OfflinePageFragment fragment) {
    }

    /**
     * A failed load changes nothing on the page.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
