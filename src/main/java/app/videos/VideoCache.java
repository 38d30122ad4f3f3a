/*
 * Process-wide shared store of fetched videos: the full list, the channel list, and per-channel
 * video lists keyed by channel id. It is reached through a lazily created single instance.
 */
package app.videos;

import app.videos.model.Channel;
import app.videos.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class VideoCache {
    public static VideoCache instance = null;
    public ArrayList<VideoItem> allVideos;
    public LinkedList<Channel> channels;
    public HashMap<String, LinkedList<VideoItem>> videosByChannel;

    public VideoCache() {
        this.videosByChannel = new HashMap();
        this.channels = new LinkedList();
        this.allVideos = new ArrayList();
    }

    public static VideoCache getInstance() {
        if (instance == null) {
            instance = new VideoCache();
        }
        return instance;
    }

    /**
     * Replaces the list reference; no entries are copied.
     */
    public void setAllVideos(ArrayList<VideoItem> videos) {
        this.allVideos = videos;
    }
}
