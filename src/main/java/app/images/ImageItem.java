package app.images;

/**
 * One status image: its file name and absolute path.
 */
public class ImageItem {
    public String name;
    public String path;

    public ImageItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
