// Stand-in for the Dailymotion player SDK's PlayerWebView (com.dailymotion.android:sdk), which
// Maven doesn't serve: a WebView that plays a video by loading Dailymotion's embed page for its id,
// with only the members the app calls (load, pause).
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class PlayerWebView extends WebView {

    public PlayerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    // Loads the embed page of videoId; each param becomes a query parameter of the page.
    public void load(String videoId, Map<String, ?> params) {
        Uri.Builder uri = Uri.parse("https://www.dailymotion.com/embed/video/").buildUpon().appendPath(videoId);
        for (Map.Entry<String, ?> param : params.entrySet()) {
            uri.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        loadUrl(uri.build().toString());
    }

    // Pauses the page's playing video.
    public void pause() {
        evaluateJavascript("document.querySelectorAll('video').forEach(function(v){v.pause();});", null);
    }
}
