package app.download.ads;

/**
 * One downloaded image as the downloads list shows it: size, date and length already formatted.
 */
public class MediaItem {
    public String name;
    public String size;
    public String path;
    public String date;
    public String length;

    public MediaItem(String name, String size, String path, String date, String length) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.date = date;
        this.length = length;
    }
}
