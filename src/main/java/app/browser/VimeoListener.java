/*
 * Handles the three callbacks of a Vimeo lookup. In sheet mode, onPreExecute opens a
 * non-cancelable progress dialog and stores it in browser.progressDialog. onSuccess then closes it
 * and shows a bottom sheet of qualities, or onFailure just closes it. Without sheet mode no dialog
 * is created, and a successful lookup only marks a video as detected on the BrowserFragment. The
 * dialog is shared state on the fragment, so onPreExecute has to run before either result
 * callback.
 */
package app.browser;

import android.app.ProgressDialog;

import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_BSUtils;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_VideoEntityJson;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_VimeoService;

import java.util.ArrayList;
import java.util.HashMap;

public class VimeoListener implements velrevel_VimeoService.CompleteListener {
    public final BrowserFragment browser;
    public final boolean showSheet;

    public VimeoListener(BrowserFragment browser, boolean showSheet) {
        this.browser = browser;
        this.showSheet = showSheet;
    }

    @Override
    public void onPreExecute() {
        if (showSheet) {
            // Each call replaces whatever dialog the fragment held before.
            browser.progressDialog = new ProgressDialog(browser.getActivity());
            browser.progressDialog.setMessage("Fetching video...");
            browser.progressDialog.setCancelable(false);
            browser.progressDialog.show();
        }
    }

    @Override
    public void onSuccess(HashMap<String, velrevel_VideoEntityJson> videos, String title) {
        if (videos == null || videos.isEmpty()) {
            // the dialog is not cancelable, so it must not be left open without results
            if (showSheet && browser.progressDialog != null) {
                browser.progressDialog.dismiss();
            }
            return;
        }
        if (showSheet) {
            // This dismiss has no null check, because in sheet mode onPreExecute is expected to
            // have created the dialog already.
            browser.progressDialog.dismiss();
            new velrevel_BSUtils(browser.getActivity()).showListSheet1(browser.getActivity(), title, "BrowserActivity", new ArrayList(videos.keySet()), videos, new velrevel_BSUtils.BSCallBack() {
                @Override
                public void onDownloadClicked(String quality) {
                    // The picked quality key maps to a velrevel_VideoEntityJson, and only its url
                    // field is passed to the download.
                    BrowserFragment.downloadVideo(videos.get(quality).url, VimeoListener.this.browser.getActivity());
                }

                @Override
                public void onBsHidden() {
                }
            });
            return;
        }
        // Non-sheet mode reaches here only with a non-empty result, and no dialog was opened, so
        // there is nothing to dismiss.
        BrowserFragment.onVideoDetected(browser);
    }

    @Override
    public void onFailure() {
        if (showSheet && browser.progressDialog != null) {
            browser.progressDialog.dismiss();
        }
    }
}
