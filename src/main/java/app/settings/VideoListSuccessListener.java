package app.settings;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.videos.VideoCache;
import app.videos.model.VideoItem;
import app.videos.model.VideoListResponse;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the video list out of the trending response and keeps it in the video cache.
 */
public class VideoListSuccessListener implements Function<VideoListResponse, List<VideoItem>> {
    public final velrevel_MainActivity activity;

    public VideoListSuccessListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<VideoItem> apply(VideoListResponse response) {
        List<VideoItem> videos = response.getVideos();
        VideoCache.getInstance().setAllVideos(new ArrayList<VideoItem>(videos));
        return videos;
    }
}
