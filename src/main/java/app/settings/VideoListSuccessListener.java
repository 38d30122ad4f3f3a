package app.settings;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.videos.VideoCache;
import app.videos.model.VideoItem;
import app.videos.model.VideoListResponse;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the video list out of the trending response, copies each video's saved favourite and
 * watch-later state from the local database into it and keeps the list in the video cache.
 */
public class VideoListSuccessListener implements Function<VideoListResponse, List<VideoItem>> {
    public final velrevel_MainActivity activity;

    public VideoListSuccessListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<VideoItem> apply(VideoListResponse response) {
        List<VideoItem> videos = response.getVideos();
        for (VideoItem item : videos) {
            VideoItem storedItem = activity.appDatabase.findById(item.id);
            if (storedItem != null) {
                item.favorite = storedItem.favorite;
                item.watchLater = storedItem.watchLater;
            }
        }
        VideoCache.getInstance().setAllVideos(new ArrayList<VideoItem>(videos));
        return videos;
    }
}
