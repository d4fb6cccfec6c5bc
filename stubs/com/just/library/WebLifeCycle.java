/* Stand-in for the AgentWeb library's lifecycle hand-on (see AgentWeb). */
package com.just.library;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {
    private final WebView mWebView;

    WebLifeCycle(WebView webView) {
        mWebView = webView;
    }

    public void onResume() {
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    public void onPause() {
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    public void onDestroy() {
        if (mWebView.getParent() instanceof ViewGroup) ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.stopLoading();
        mWebView.destroy();
    }
}
