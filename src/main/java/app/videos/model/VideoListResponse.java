package app.videos.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the API's /videos and /channel/<id>/videos answers.
 */
public class VideoListResponse {
    @SerializedName("list")
    public List<VideoItem> videos;

    public List<VideoItem> getVideos() {
        return videos;
    }
}
