/*
 * Supplies one list row holding a web view that loads the url given at construction, with a
 * JsBridge object registered before loading.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.web.bridge.DWebView;
import com.nordevan.lgd.biz.web.jsbridge.JsBridge;

public class NewsHeaderAdapter extends SingleViewAdapter {
    private String url;

    public NewsHeaderAdapter(String url) {
        this.url = url;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder)holder, position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_news_detail_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        // Marking the holder non-recyclable keeps this web view and its loaded page out of the
        // recycle pool. Each bind still registers a fresh bridge and reloads the url.
        holder.setIsRecyclable(false);
        DWebView dWebView = (DWebView) holder.findView(R.id.wv_content);
        dWebView.addJavascriptObject(new JsBridge(),null);
        dWebView.loadUrl(url);
    }
}
