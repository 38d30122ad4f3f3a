package app.videos.list;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import app.videos.VideoCache;
import app.video.list.VideoListAdapter;
import app.videos.model.VideoItem;

import g.b.a.c.n_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Receives one channel's video list, caches it and binds it to the fragment's RecyclerView.
 */
public class VideoListCallback extends i.b.t.b {
    public final VideosFragment fragment;

    public VideoListCallback(VideosFragment paramVideosFragment) {
        this.fragment = paramVideosFragment;
    }

    public void a(Object paramObject) {

        List localList = (List) paramObject;
        // The list is cached twice: per channel id and as allVideos. Each is its own copy, so
        // changing one leaves the other as it was.
        VideoCache.getInstance().videosByChannel.put(this.fragment.getChannel().id, new LinkedList<VideoItem>(localList));
        VideoCache.getInstance().setAllVideos(new ArrayList<VideoItem>(localList));

        VideosFragment videosFragment = fragment;
        Activity videosFragmentActivity;
        boolean isOnAttach;
        // The activity is looked up in this order: getActivity(), then the one given to the
        // constructor, then the context from onAttach.
        if (videosFragment.getActivity() == null) {
            videosFragmentActivity = videosFragment.activity;
        } else {
            videosFragmentActivity = videosFragment.getActivity();
        }
        // Without any activity, fall back to the context received in onAttach
        if (videosFragmentActivity == null) {
            // This cast throws ClassCastException if the attach context is not an Activity.
            videosFragmentActivity = (Activity) videosFragment.context;
            isOnAttach = true;
        } else {
            isOnAttach = false;
        }
        // With no activity and no context nothing is bound, and the list lives only in the cache.
        if (videosFragmentActivity != null) {
            if (isOnAttach) {
                String s = "context male che-from ONATTACH method";
                g.b.a.c.b.j().a(new n_2(s));
            }
            // The adapter gets the per-channel list stored above, not the allVideos copy.
            videosFragment.adapter = new VideoListAdapter(videosFragmentActivity, VideoCache.getInstance().videosByChannel.get(videosFragment.getChannel().id), videosFragment.new VideoItemListener(), "VideosFragment");
            videosFragment.recyclerView.setLayoutManager(new LinearLayoutManager(videosFragment.context));
            videosFragment.recyclerView.setAdapter(videosFragment.adapter);
        }
        new StringBuilder().append("List Size: ").append(VideoCache.getInstance().allVideos.size());
    }

    public void a(Throwable paramThrowable) {
        this.fragment.showToast("Failed! ");
    }
}
