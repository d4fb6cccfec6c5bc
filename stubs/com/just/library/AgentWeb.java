/*
 * Stand-in for com.just.library.AgentWeb of the AgentWeb library (not served): builds an
 * android.webkit.WebView into a parent view, optionally with a thin progress bar on top, loads a URL in
 * it, and passes the host's resume, pause and destroy on to it.
 */
package com.just.library;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebCreator mWebCreator;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(WebCreator webCreator) {
        mWebCreator = webCreator;
        mWebLifeCycle = new WebLifeCycle(webCreator.get());
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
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

    public AgentWeb clearWebCache() {
        mWebCreator.get().clearCache(true);
        return this;
    }

    public static class AgentBuilder {
        private final Context mContext;

        AgentBuilder(Context context) {
            mContext = context;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(mContext, parent, layoutParams);
        }
    }

    public static class IndicatorBuilder {
        private final Context mContext;
        private final ViewGroup mParent;
        private final ViewGroup.LayoutParams mLayoutParams;

        IndicatorBuilder(Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mContext = context;
            mParent = parent;
            mLayoutParams = layoutParams;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(this, true);
        }

        public CommonBuilder closeDefaultIndicator() {
            return new CommonBuilder(this, false);
        }
    }

    /**
     * In this stub the builder chain takes only a parent, the indicator choice and a
     * WebViewClient, while the AgentWeb library's builders also accept web settings, a
     * WebChromeClient and more.
     */
    public static class CommonBuilder {
        private final IndicatorBuilder mParentBuilder;
        private final boolean mIndicator;
        private WebViewClient mWebViewClient;

        CommonBuilder(IndicatorBuilder parentBuilder, boolean indicator) {
            mParentBuilder = parentBuilder;
            mIndicator = indicator;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebCreator creator = new WebCreator(mParentBuilder.mContext, mIndicator);
            if (mWebViewClient != null) creator.get().setWebViewClient(mWebViewClient);
            mParentBuilder.mParent.addView(creator.getLayout(), mParentBuilder.mLayoutParams);
            return new PreAgentWeb(new AgentWeb(creator));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebCreator.get().loadUrl(url);
            return mAgentWeb;
        }
    }
}
