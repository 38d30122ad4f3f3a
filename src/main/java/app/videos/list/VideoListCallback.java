/*
 * Receives a channel's merged video list, caches a copy under the channel id in the shared cache,
 * and builds a list adapter over that cached copy for the fragment's recycler view. The activity
 * for the adapter is taken from getActivity first, then the constructor's activity, then the
 * context from onAttach. A custom analytics event is logged when the last of these is used.
 * Nothing is shown when all three are null. Errors only show a toast.
 */
package app.videos.list;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import app.videos.VideoCache;
import app.video.list.VideoListAdapter;
import app.videos.model.VideoItem;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoListCallback extends DisposableSingleObserver<Object> {
    public final VideosFragment fragment;

    public VideoListCallback(VideosFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(Object result) {

        List videos = (List) result;
        // The list is cached per channel id; allVideos keeps the home screen's own videos.
        VideoCache.getInstance().videosByChannel.put(this.fragment.getChannel().id, new LinkedList<VideoItem>(videos));

        VideosFragment videosFragment = fragment;
        Activity videosFragmentActivity;
        boolean isOnAttach;
        if (videosFragment.getActivity() == null) {
            videosFragmentActivity = videosFragment.activity;
        } else {
            videosFragmentActivity = videosFragment.getActivity();
        }
        // Without any activity, fall back to the context received in onAttach
        if (videosFragmentActivity == null) {
            // This cast fails if the attach context is not an Activity.
            videosFragmentActivity = (Activity) videosFragment.context;
            isOnAttach = true;
        } else {
            isOnAttach = false;
        }
        if (videosFragmentActivity != null) {
            if (isOnAttach) {
                Answers.getInstance().logCustom(new CustomEvent("context male che-from ONATTACH method"));
            }
            // The adapter gets the per-channel list stored above.
            videosFragment.adapter = new VideoListAdapter(videosFragmentActivity, VideoCache.getInstance().videosByChannel.get(videosFragment.getChannel().id), videosFragment.new VideoItemListener(), "VideosFragment");
            // The layout manager uses the fragment's context field rather than the chosen
            // activity, so onAttach must already have run.
            videosFragment.recyclerView.setLayoutManager(new LinearLayoutManager(videosFragment.context));
            videosFragment.recyclerView.setAdapter(videosFragment.adapter);
        }
    }

    public void onError(Throwable e) {
        this.fragment.showToast("Failed! ");
    }
}
