package app.videos.api;

import app.videos.model.ChannelListResponse;
import app.videos.model.VideoListResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the Dailymotion API. The query maps carry fields, sort, page and limit.
 */
public interface ChannelApi {
    @GET("videos")
    Single<VideoListResponse> getVideos(@QueryMap Map<String, String> params);

    @GET("channels")
    Single<ChannelListResponse> getChannels(@QueryMap Map<String, String> params);

    @GET("channel/{id}/videos")
    Single<VideoListResponse> getChannelVideos(@Path("id") String id, @QueryMap Map<String, String> params);
}
