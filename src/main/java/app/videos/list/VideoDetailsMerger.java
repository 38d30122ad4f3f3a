/*
 * Map step for a channel video response. For each video it looks up the stored copy by id in the
 * fragment's database and copies that copy's favorite and watch-later flags onto the video. It
 * then returns the same list object.
 */
package app.videos.list;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.videos.model.VideoItem;
import app.videos.model.VideoListResponse;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public class VideoDetailsMerger implements Function<Object, Object> {
    public final VideosFragment fragment;

    public VideoDetailsMerger(VideosFragment fragment) {
        this.fragment = fragment;
    }

    public Object apply(Object response) {
        List<VideoItem> videos = ((VideoListResponse) response).getVideos();
        Iterator<VideoItem> iterator = videos.iterator();
        while (iterator.hasNext()) {
            VideoItem item = iterator.next();
            AppDatabase database = this.fragment.detailsStore;
            String videoId = item.id;
            // Videos with no stored row keep whatever flags the response gave them.
            VideoItem storedItem = database.findById(videoId);
            if (storedItem != null) {
                item.favorite = storedItem.favorite;
                item.watchLater = storedItem.watchLater;
            }
        }
        return videos;
    }
}
