package app.downloader.manager.feature.dailymotion.db;

import app.videos.model.VideoItem;

import io.reactivex.Single;

import java.util.List;

/**
 * Data access to the stored videos of table DmVideo. VideoDao implements it.
 */
public interface AppDatabase {
    // Replaces a stored row with the same id.
    void insert(VideoItem video);

    // null when no row has this id.
    VideoItem findById(String id);

    Single<List<VideoItem>> getFavoriteVideos();

    Single<List<VideoItem>> getWatchLaterVideos();
}
