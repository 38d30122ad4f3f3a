package common.app.video.downloader.media;

import java.util.ArrayList;

/**
 * The status videos the statuses screen found last; the player walks them with key 1.
 */
public class MediaEntryRegistry {
    public static ArrayList<MediaEntry> entries = new ArrayList<>();
}
