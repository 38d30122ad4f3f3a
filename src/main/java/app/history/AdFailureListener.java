/*
 * Ad listener attached to the history screen's native ad loader; on a load failure it only builds
 * a message string holding the error code.
 */
package app.history;

import com.google.android.gms.ads.AdListener;

public class AdFailureListener extends AdListener{

    public AdFailureListener(HistoryFragment historyFragment) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String s = "ADMOB -unified- native ads failed to load = " + errorCode;
    }
}
