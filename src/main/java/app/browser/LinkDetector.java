/*
 * Receives each media link that BaseLinkHandler reports for a page. It drops links found on
 * YouTube pages, and links whose URL text mentions YouTube. Every other link is handed to the
 * BrowserFragment on the main thread: it marks a video as detected, stores the URL in the static
 * videoUrl and passes it to handleVideoUrl.
 */
package app.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.MalformedURLException;
import java.net.URL;

public class LinkDetector extends BaseLinkHandler {
    public final BrowserFragment browser;
    public final String tag;

    public LinkDetector(BrowserFragment browser, Context context, String link, String pageUrl, String title, String tag) {
        super(context, link, pageUrl, title);
        this.browser = browser;
        this.tag = tag;
    }

    @Override
    public void onLinkFound(String label, String type, final String link, String extension, String pageUrl, boolean fromAddress, String size) {
        try {
            // The page check matches a substring of the host, so "m.youtube.com" is skipped as
            // well. A page URL that cannot be parsed is caught below and only logged.
            if (new URL(pageUrl).getHost().contains("youtube.com")) {
                return;
            }
            // Posting to the main looper makes the UI updates and the static write run on the main
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This second filter tests the whole link string, so any URL that contains
                    // "youtube" anywhere is dropped.
                    if (link.contains("youtube")) {
                        return;
                    }
                    BrowserFragment.onVideoDetected(browser);
                    String url = link;
                    BrowserFragment.videoUrl = url;
                    browser.handleVideoUrl(url);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
