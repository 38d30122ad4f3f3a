/*
 * Receives the channel list response and stores a copy of its channels in the shared cache. It
 * then asks the videos activity to build its channel tabs, so the tabs are built only after the
 * cache is filled. On failure it toasts the error message.
 */
package app.videos.list;

import android.widget.Toast;

import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity.velrevel_VideosActivity;

import app.videos.VideoCache;
import app.videos.model.ChannelListResponse;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.LinkedList;

public class VideosCallback extends DisposableSingleObserver<Object> {
    public final velrevel_VideosActivity activity;

    public VideosCallback(velrevel_VideosActivity videosActivity) {
        this.activity = videosActivity;
    }

    public void onSuccess(Object result) {
        ChannelListResponse response = (ChannelListResponse) result;
        VideoCache.getInstance().channels = new LinkedList(response.channels);
        activity.setupChannelTabs();
    }

    public void onError(Throwable e) {
        String message = "Error! " + e.getMessage();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
