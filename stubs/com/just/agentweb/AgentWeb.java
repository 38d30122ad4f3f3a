// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: it puts a real
// android.webkit.WebView into the given parent, with only the builder chain and members the app
// calls, under the library's public names.
package com.just.agentweb;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AgentWeb {

    private final Activity mActivity;
    private final ViewGroup mViewGroup;
    private final ViewGroup.LayoutParams mLayoutParams;
    private final boolean mEnableIndicator;
    private final WebViewClient mWebViewClient;
    private final WebCreator mWebCreator;
    private WebLifeCycle mWebLifeCycle;
    private boolean mIsReady;

    private AgentWeb(AgentBuilder builder) {
        mActivity = builder.mActivity;
        mViewGroup = builder.mViewGroup;
        mLayoutParams = builder.mLayoutParams;
        mEnableIndicator = builder.mEnableIndicator;
        mWebViewClient = builder.mWebViewClient;
        mWebCreator = new DefaultWebCreator(mActivity, mViewGroup, mLayoutParams, mEnableIndicator);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    // Builds the WebView once, with the library's default settings and clients.
    AgentWeb ready() {
        if (mIsReady) {
            return this;
        }
        mIsReady = true;
        final DefaultWebCreator creator = (DefaultWebCreator) mWebCreator.create();
        WebView webView = creator.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                creator.setProgress(newProgress);
            }
        });
        mWebLifeCycle = new DefaultWebLifeCycleImpl(webView);
        return this;
    }

    AgentWeb go(String url) {
        ready();
        if (url != null && url.length() > 0) {
            mWebCreator.getWebView().loadUrl(url);
        }
        return this;
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mViewGroup;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mEnableIndicator;
        private WebViewClient mWebViewClient;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup v, ViewGroup.LayoutParams lp) {
            mViewGroup = v;
            mLayoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder mAgentBuilder;

        IndicatorBuilder(AgentBuilder agentBuilder) {
            mAgentBuilder = agentBuilder;
        }

        public CommonBuilder useDefaultIndicator() {
            mAgentBuilder.mEnableIndicator = true;
            return new CommonBuilder(mAgentBuilder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder mAgentBuilder;

        CommonBuilder(AgentBuilder agentBuilder) {
            mAgentBuilder = agentBuilder;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            mAgentBuilder.mWebViewClient = webViewClient;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(mAgentBuilder));
        }
    }
}
