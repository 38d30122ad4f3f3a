/*
 * Ad listener for the settings screen; it ignores the activity argument, passes clicks to the base
 * class and ignores load failures.
 */
package app.settings;

import com.google.android.gms.ads.AdListener;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Setting_Activity;

public class SettingsAdListener extends AdListener {
    public SettingsAdListener(final velrevel_Setting_Activity activity) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

}
