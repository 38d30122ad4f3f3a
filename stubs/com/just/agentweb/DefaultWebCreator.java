// Stand-in for AgentWeb's DefaultWebCreator (see AgentWeb.java): adds the WebView to the given
// parent, and with the default indicator a thin progress bar over its top edge.
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DefaultWebCreator implements WebCreator {

    private final Activity mActivity;
    private final ViewGroup mViewGroup;
    private final ViewGroup.LayoutParams mLayoutParams;
    private final boolean mIsNeedDefaultProgress;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    DefaultWebCreator(Activity activity, ViewGroup viewGroup, ViewGroup.LayoutParams lp, boolean isNeedDefaultProgress) {
        mActivity = activity;
        mViewGroup = viewGroup;
        mLayoutParams = lp;
        mIsNeedDefaultProgress = isNeedDefaultProgress;
    }

    @Override
    public WebCreator create() {
        if (mWebView != null) {
            return this;
        }
        mWebView = new WebView(mActivity);
        mViewGroup.addView(mWebView, mLayoutParams);
        if (mIsNeedDefaultProgress) {
            mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mViewGroup.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        return this;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    void setProgress(int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
