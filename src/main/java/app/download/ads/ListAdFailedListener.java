/*
 * Ad-loading callback for DownloadedVideosFragment whose only override builds a message from the
 * error code when a native ad fails to load.
 */
package app.download.ads;

import com.google.android.gms.ads.AdListener;

public class ListAdFailedListener extends AdListener {


    public ListAdFailedListener(DownloadedVideosFragment fragment) {
    }



    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "ADMOB -unified- native ads failed to load = " + errorCode;
    }

}
