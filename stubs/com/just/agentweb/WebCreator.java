// Stand-in for AgentWeb's WebCreator (see AgentWeb.java).
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {

    WebCreator create();

    WebView getWebView();
}
