/*
 * Ad-loading callback whose only override reacts to a failed native ad load by building a message
 * from the error code.
 */
package app.download.ads;

import com.google.android.gms.ads.AdListener;

public class AdFailedListener extends AdListener {

    public AdFailedListener(DownloadFragment fragment) {
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "ADMOB -unified- native ads failed to load = " + errorCode;
    }

}
