/*
 * Connects a VideoViewHolder to its two-slot horizontal row. Each required child is looked up by
 * id and stored in the holder. The first slot's title and cover both call clickFirst, the second
 * slot's both call clickSecond, and the more button calls clickCateMore, all through debouncing
 * listeners. The five clickable views are kept in fields so unbind can detach their listeners
 * after nulling the holder's view fields. The corner radius comes from dimension resources, and
 * unbind may run only once per instance.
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
 * 功能：横视频 布局配置
 */
public class VideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; nulled by unbind, and a null value here makes a repeated unbind throw.
     */
    private VideoAdapter.VideoViewHolder target;

    /**
     * Title and cover of each slot are kept separately because each carries its own listener that
     * unbind must clear.
     */
    private View titleView1;
    private View coverView1;

    private View titleView2;
    private View coverView2;

    /**
     * More button, kept for the same listener cleanup as the slot views.
     */
    private View cateMoreView;

    @UiThread
    public VideoAdapter$VideoViewHolder_ViewBinding(final VideoAdapter.VideoViewHolder target, View source) {
        this.target = target;

        target.tvCategory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'",
                TextView.class);

        // findRequiredView followed by castView lets one lookup serve both the field and the click
        // listener. The description names both, so a missing or wrongly typed view reports which
        // binding failed.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_title1, "field 'tvTitle1' and method 'clickFirst'");
        target.tvTitle1 = butterknife.internal.Utils.castView(view, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        titleView1 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFirst();
            }
        });

        target.tvTime1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);

        // Reuses the local variable; the title view is already saved in titleView1, so overwriting
        // it loses nothing.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_cover1, "field 'ivCover1' and method 'clickFirst'");
        target.ivCover1 = butterknife.internal.Utils.castView(view, R.id.iv_cover1, "field 'ivCover1'",
                ImageView.class);
        coverView1 = view;
        // Cover and title of slot one share clickFirst, so tapping either one opens list item 0
        // when it exists.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFirst();
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_title2, "field 'tvTitle2' and method 'clickSecond'");
        target.tvTitle2 = butterknife.internal.Utils.castView(view, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        titleView2 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSecond();
            }
        });

        target.tvTime2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);

        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_cover2, "field 'ivCover2' and method 'clickSecond'");
        target.ivCover2 = butterknife.internal.Utils.castView(view, R.id.iv_cover2, "field 'ivCover2'",
                ImageView.class);
        coverView2 = view;
        // Either slot-two view runs clickSecond, which opens list item 1 only when the category
        // holds at least two videos.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSecond();
            }
        });

        target.tvDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.ivIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);

        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_cate_more, "method 'clickCateMore'");
        cateMoreView = view;
        // Debounced like the slot listeners, so a rapid double tap on the more button routes to
        // the channel page once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCateMore();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Whole-pixel corner radius used by bindNews for both covers.
        target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.VideoViewHolder target = this.target;
        // Throws on a second unbind instead of dereferencing a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategory = null;
        target.tvTitle1 = null;
        target.tvTime1 = null;
        target.ivCover1 = null;
        target.tvTitle2 = null;
        target.tvTime2 = null;
        target.ivCover2 = null;
        target.tvDesc = null;
        target.ivIcon = null;

        // Listeners are removed before the references are dropped. Each anonymous listener holds
        // the holder, so leaving them set would keep the holder reachable from its views.
        titleView1.setOnClickListener(null);
        titleView1 = null;
        coverView1.setOnClickListener(null);
        coverView1 = null;
        titleView2.setOnClickListener(null);
        titleView2 = null;
        coverView2.setOnClickListener(null);
        coverView2 = null;
        cateMoreView.setOnClickListener(null);
        cateMoreView = null;
    }
}
