package app.browser;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Looks at one loaded resource off the UI thread: a video file name in its address, or else the
 * content type the server names for it. It runs on a background executor, and a video reaches
 * onLinkFound on that thread.
 */
public abstract class BaseLinkHandler implements Runnable {
    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "webm", "3gp", "m4v", "mkv", "mov", "flv");

    public final Context context;
    public final String link;
    public final String pageUrl;
    public final String title;

    public BaseLinkHandler(Context context, String link, String pageUrl, String title) {
        this.context = context;
        this.link = link;
        this.pageUrl = pageUrl;
        this.title = title;
    }

    /**
     * fromAddress tells that the type came from the file name alone; size is the length the server
     * named, or null when nothing was asked.
     */
    public abstract void onLinkFound(String label, String type, String link, String ext, String pageUrl, boolean fromAddress, String size);

    @Override
    public void run() {
        if (!link.startsWith("http")) {
            return;
        }
        String path = String.valueOf(Uri.parse(link).getPath());
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        if (VIDEO_EXTENSIONS.contains(ext)) {
            onLinkFound(title, "video/" + ext, link, ext, pageUrl, true, null);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setRequestMethod("HEAD");
            String type = connection.getContentType();
            if (type != null && type.toLowerCase(Locale.US).startsWith("video/")) {
                onLinkFound(title, type, link, ext, pageUrl, false, String.valueOf(connection.getContentLength()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
