package app.images;

import java.util.ArrayList;

/**
 * The status images the statuses screen found last; the image viewer pages them with key 1.
 */
public class ImageStore {
    public static ArrayList<ImageItem> items = new ArrayList<>();
}
