/*
 * Receives a choice from the download bottom sheet. When storage permission is held, it looks up
 * the chosen label in the label-to-URL map and hands that URL to the fragment's download.
 * Otherwise it requests read and write storage permissions.
 */
package app.videos.list;

import android.support.v4.app.ActivityCompat;

import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_BSUtils;

import java.util.HashMap;

public class DownloadSheetCallback implements velrevel_BSUtils.BSCallBack {
    public final VideosFragment fragment;
    public final HashMap urlMap;

    public DownloadSheetCallback(VideosFragment fragment, HashMap urlMap) {
        this.fragment = fragment;
        this.urlMap = urlMap;
    }

    public void onDownloadClicked(String label) {
        if (VideosFragment.hasStoragePermission(this.fragment)) {
            VideosFragment videosFragment = this.fragment;
            HashMap urls = this.urlMap;
            videosFragment.downloadVideo((String) urls.get(label));
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ActivityCompat.shouldShowRequestPermissionRationale(this.fragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
            }
            // Uses request code 1. The download is not started again here once permission is
            // granted.
            ActivityCompat.requestPermissions(this.fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }

    public void onBsHidden() {
    }
}
