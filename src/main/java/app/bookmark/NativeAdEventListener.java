/*
 * Ad listener that ignores load failures and passes click events to the base class.
 */
package app.bookmark;

import com.google.android.gms.ads.AdListener;

public class NativeAdEventListener extends AdListener {

    public NativeAdEventListener(BookmarkFragment fragment) {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }
}
