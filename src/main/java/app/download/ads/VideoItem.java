package app.download.ads;

/**
 * One downloaded video as the downloads list shows it: size, date and duration already formatted.
 */
public class VideoItem {
    public String name;
    public String size;
    public String path;
    public String date;
    public String duration;

    public VideoItem(String name, String size, String path, String date, String duration) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.date = date;
        this.duration = duration;
    }
}
