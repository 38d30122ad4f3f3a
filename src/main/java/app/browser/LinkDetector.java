package app.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.text.StringHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class LinkDetector extends BaseLinkHandler {
    public final BrowserFragment browser;
    public final String tag;

    public LinkDetector(BrowserFragment browser, Context context, String first, String second, String third, String tag) {
        super(context, first, second, third);
        this.browser = browser;
        this.tag = tag;
    }

    @Override
    public void onLinkFound(String label, String type, final String link, String extension, String pageUrl, boolean flag, String extra) {
        StringBuilder log = StringHelper.builder("===101010===    ");
        log.append(this.tag);
        log.toString();
        String linkLine = "000===101010===   " + link;
        String typeLine = "type ::::  " + type;
        try {
            if (new URL(pageUrl).getHost().contains("youtube.com")) {
                return;
            }
            // The work is posted to the main thread. It runs after this callback returns, and it
            // updates the fragment.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder runLog = StringHelper.builder("link ::::::    ");
                    runLog.append(link);
                    runLog.toString();
                    if (link.contains("youtube")) {
                        return;
                    }
                    // The detection notice comes before videoUrl is set and the link is handed to
                    // the fragment.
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
