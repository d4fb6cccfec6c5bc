/*
 * Base class for paged single-layout list adapters. Both constructors install the project's
 * LoadMoreView as the paging footer, so a subclass only supplies the item layout and, optionally,
 * the initial data.
 */
package com.nordevan.lgd.biz.base;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.loadmore.LoadMoreView;

import java.util.List;

/**
 * 自定义 分页 adapter
 */
public abstract class Jin10LoadQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public Jin10LoadQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.setLoadMoreView(new LoadMoreView());
    }

    public Jin10LoadQuickAdapter(int layoutResId) {
        super(layoutResId);
        this.setLoadMoreView(new LoadMoreView());
    }
}
