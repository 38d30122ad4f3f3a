package common.app.video.downloader.media;

/**
 * One status video: its absolute path and file name.
 */
public class MediaEntry {
    public String path;
    public String name;

    public MediaEntry(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
