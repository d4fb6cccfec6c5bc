/*
 * Row holder with no content: bind ignores the NewsItem, so the inflated layout shows unchanged.
 */
package com.nordevan.lgd.biz.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;

public class BlankViewHolder extends AbsViewHolder<NewsItem> {
    public BlankViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(NewsItem item) {

    }
}
