/*
 * Ad listener of the settings screen: it keeps no reference to the activity and ignores failed
 * loads.
 */
package app.settings;

import com.google.android.gms.ads.AdListener;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Setting_Activity;

public class AdLoadListener extends AdListener {

    public AdLoadListener(velrevel_Setting_Activity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
