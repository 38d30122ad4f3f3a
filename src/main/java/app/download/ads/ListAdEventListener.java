/*
 * Ad-loading callback for DownloadedVideosFragment that passes clicks to the base AdListener and,
 * when a native ad fails to load, builds a message from the error code.
 */
package app.download.ads;

import com.google.android.gms.ads.AdListener;

public class ListAdEventListener extends AdListener {

    public ListAdEventListener(DownloadedVideosFragment fragment){
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "ADMOB - native ads failed to load = " + errorCode;
    }
}
