/*
 * Base class for paged list adapters that show several item types. The constructor installs the
 * project's LoadMoreView as the paging footer. Each time a row's view is attached to the window,
 * the Calligraphy typeface is applied to that row's view tree.
 */
package com.nordevan.lgd.biz.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.loadmore.LoadMoreView;

import java.util.List;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

/**
 * 自定义 分页 多类型adapter, 增加字体的适配
 */
public abstract class Jin10LoadMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    public Jin10LoadMultiItemQuickAdapter(List<T> data) {
        super(data);
        this.setLoadMoreView(new LoadMoreView());
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // The cast assumes every item view root is a ViewGroup; a plain View root would throw
        // ClassCastException here. This runs on every attach, so recycled rows get the typeface
        // applied again.
        TypefaceApplier.applyTypefaceToViewGroup(mContext, (ViewGroup)holder.itemView);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
