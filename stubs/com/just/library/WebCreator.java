/* Stand-in for the AgentWeb library's WebView holder (see AgentWeb): the WebView in a frame, with the progress bar where asked. */
package com.just.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class WebCreator {
    private final FrameLayout mLayout;
    private final WebView mWebView;

    WebCreator(Context context, boolean indicator) {
        mLayout = new FrameLayout(context);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mLayout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (indicator) {
            // The indicator here is a plain horizontal ProgressBar, two density-independent pixels
            // tall, set straight to each reported value; the AgentWeb library draws its own
            // animated indicator view instead.
            final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            int height = (int) (2 * context.getResources().getDisplayMetrics().density);
            mLayout.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    public WebView get() {
        return mWebView;
    }

    ViewGroup getLayout() {
        return mLayout;
    }
}
