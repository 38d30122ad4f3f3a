/*
 * Handles the result of a Dailymotion lookup, which arrives as a map from quality label to
 * download URL. When showSheet is set at construction, it opens a bottom sheet listing the
 * qualities and downloads the one picked. Otherwise it only marks a video as detected on the
 * BrowserFragment.
 */
package app.browser;

import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_BSUtils;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_DailymotionService2;

import java.util.ArrayList;
import java.util.HashMap;

public class DailymotionListener implements velrevel_DailymotionService2.CompleteListener {
    public final BrowserFragment browser;
    public final boolean showSheet;

    public DailymotionListener(BrowserFragment browser, boolean showSheet) {
        this.browser = browser;
        this.showSheet = showSheet;
    }

    @Override
    public void onSuccess(HashMap<String, String> links, String title) {
        // A null or empty map does nothing in either mode.
        if (links != null) {
            if (links.isEmpty()) {
                return;
            }
            if (showSheet) {
                // The sheet lists the map's keys, and a tapped key is looked up again in the same
                // map. So picking "720p" downloads links.get("720p").
                new velrevel_BSUtils(browser.getActivity()).showListSheet_dm(browser.getActivity(), title, "BrowserActivity", new ArrayList(links.keySet()), new velrevel_BSUtils.BSCallBack() {
                    @Override
                    public void onDownloadClicked(String quality) {
                        BrowserFragment.downloadVideo(links.get(quality), DailymotionListener.this.browser.getActivity());
                    }

                    @Override
                    public void onBsHidden() {
                    }
                }, links);
            } else {
                BrowserFragment.onVideoDetected(browser);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
