/*
 * Ad listener attached to the history screen's native ad loader; a click only defers to the
 * superclass, and a load failure only builds a message string with the error code.
 */
package app.history;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener{

    public AdEventListener(HistoryFragment historyFragment) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String s = "ADMOB - native ads failed to load = " + errorCode;
    }
}
