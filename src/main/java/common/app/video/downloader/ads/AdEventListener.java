package common.app.video.downloader.ads;

import com.google.android.gms.ads.AdListener;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Download_VideoPlay_Activity;

import common.text.util.log.LogUtil;

/**
 * Ad listener given to the player's loader; keeps no reference to the activity.
 */
public class AdEventListener extends AdListener {

    public AdEventListener(velrevel_Download_VideoPlay_Activity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogUtil.logDebug("ADMOB", "ADMOB -unified- native ads failed to load = " + errorCode);
    }
}
