/*
 * NewsItem-typed AbsViewHolder whose constructor passes null to its parent and whose bind sets
 * nothing.
 */
package com.nordevan.lgd.biz.news.adapter.viewholder;

import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;

public class NewsViewHolder extends AbsViewHolder<NewsItem> {

    protected NewsViewHolder() {
        super(null);
    }

    @Override
    public void bind(NewsItem data) {

    }
}
