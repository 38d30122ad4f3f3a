package app.videos.list;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.downloader.manager.feature.dailymotion.db.VideoDao;
import app.videos.model.VideoItem;
import app.videos.model.VideoListResponse;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

/**
 * Copies saved state from the local database into freshly fetched videos before they reach the
 * list callback.
 */
public class VideoDetailsMerger implements Function<Object, Object> {
    public final VideosFragment fragment;

    public VideoDetailsMerger(VideosFragment paramVideosFragment) {
        this.fragment = paramVideosFragment;
    }

    /**
     * Items are changed in place, and the same list is returned. An item with no stored row keeps
     * its fetched values.
     */
    public Object apply(Object paramObject) {
        List<VideoItem> localList = ((VideoListResponse) paramObject).getVideos();
        Iterator<VideoItem> localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            VideoItem item = localIterator.next();
            // detailsStore is set in onAttach, so this fails if the fragment was never attached.
            AppDatabase localDatabase = this.fragment.detailsStore;
            String str = item.id;
            VideoItem storedItem = ((VideoDao) localDatabase).findById(str);
            if (storedItem != null) {
                item.favorite = storedItem.favorite;
                item.watchLater = storedItem.watchLater;
            }
        }
        return localList;
    }
}
