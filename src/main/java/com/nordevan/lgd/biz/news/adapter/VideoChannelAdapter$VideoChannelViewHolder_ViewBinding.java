/*
 * Connects a VideoChannelViewHolder to its row. It looks up the title, time, cover and click-count
 * views by id, stores them in the holder, and reads the corner radius from dimension resources. No
 * listeners are set, so unbind only nulls the four view fields, and it throws if called a second
 * time.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

/**
 * 功能：视频频道条目 布局配置
 */
public class VideoChannelAdapter$VideoChannelViewHolder_ViewBinding implements Unbinder {
    private VideoChannelAdapter.VideoChannelViewHolder target;

    @UiThread
    public VideoChannelAdapter$VideoChannelViewHolder_ViewBinding(final VideoChannelAdapter.VideoChannelViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the
        // inflated row layout must contain all four ids.
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvClick = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Whole-pixel radius used by the holder to round the cover.
        target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoChannelAdapter.VideoChannelViewHolder target = this.target;
        // A repeated unbind throws here instead of clearing an already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.ivCover = null;
        target.tvClick = null;
    }
}
