// Stand-in for AgentWeb's DefaultWebLifeCycleImpl (see AgentWeb.java): hands the host's lifecycle
// on to the WebView.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class DefaultWebLifeCycleImpl implements WebLifeCycle {

    private final WebView mWebView;

    DefaultWebLifeCycleImpl(WebView webView) {
        mWebView = webView;
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        mWebView.stopLoading();
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }
}
