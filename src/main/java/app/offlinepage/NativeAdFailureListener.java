package app.offlinepage;

import com.google.android.gms.ads.AdListener;

import common.text.StringHelper;

public class NativeAdFailureListener extends AdListener {
    public NativeAdFailureListener(OfflinePageFragment fragment) {
    }

    /**
     * The error code is only folded into a discarded string; nothing on the page changes.
     */
    public void onAdFailedToLoad(int errorCode) {
        StringHelper.concat("ADMOB -unified- native ads failed to load = ", errorCode);
    }
}
