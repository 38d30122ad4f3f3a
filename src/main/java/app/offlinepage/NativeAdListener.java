package app.offlinepage;

import com.google.android.gms.ads.AdListener;

import common.text.StringHelper;

public class NativeAdListener extends AdListener {
    public NativeAdListener(OfflinePageFragment fragment) {
    }

    public void onAdClicked() {
        super.onAdClicked();
    }

    /**
     * As in NativeAdFailureListener, the code is only formatted, with no visible effect.
     */
    public void onAdFailedToLoad(int errorCode) {
        StringHelper.concat("ADMOB - native ads failed to load = ", errorCode);
    }
}
