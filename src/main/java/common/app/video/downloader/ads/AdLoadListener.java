package common.app.video.downloader.ads;

import com.google.android.gms.ads.AdListener;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Download_VideoPlay_Activity;

import common.text.util.log.LogUtil;

/**
 * The player loader's last ad listener; clicks go to the base class unchanged.
 */
public class AdLoadListener extends AdListener {

    public AdLoadListener(velrevel_Download_VideoPlay_Activity activity) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogUtil.logDebug("ADMOB", "ADMOB - native ads failed to load = " + errorCode);
    }
}
