/*
 * Ad listener whose load-failure callback does nothing; it does not keep the fragment argument.
 */
package app.bookmark;

import com.google.android.gms.ads.AdListener;

public class UnifiedAdFailedListener extends AdListener {

    public UnifiedAdFailedListener(BookmarkFragment fragment) {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
