/*
 * Binds the activity's views and click handlers from a root view and releases them again. The
 * constructor looks up each required view by id and stores it in the activity's field. It wires
 * the subscribe and open-VIP views to clickSubscribe and clickOpenVip through debouncing
 * listeners, and reads the segment height in pixels. unbind works once: it nulls the fields and
 * detaches both listeners, and a second call throws.
 */
package com.nordevan.lgd.biz.news.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class VideoTopicActivity_ViewBinding implements Unbinder {
    private VideoTopicActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View subscribeView;
    private View openVipView;

    @UiThread
    public VideoTopicActivity_ViewBinding(VideoTopicActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails here, with the quoted field name in the
        // error message.
        target.rvNewsTopic = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvNewsTopic'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivHeaderBg'", ImageView.class);

        View view = Utils.findRequiredView(source, R.id.av_subscribe, "field 'avSubscribe' and method 'clickSubscribe'");
        target.avSubscribe = Utils.castView(view, R.id.av_subscribe, "field 'avSubscribe'", ActionView.class);
        subscribeView = view;
        // The debouncing listener ignores rapid repeated taps, so one burst of taps triggers a
        // single subscribe action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubscribe();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'clickOpenVip'");
        target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
        openVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOpenVip();
            }
        });

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        // The dimension is converted to whole pixels by the resource system.
        target.topicSegmentHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.topic_segment_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTopicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second call hits the check above and throws.
        this.target = null;

        target.rvNewsTopic = null;
        target.titleBar = null;
        target.ivHeaderBg = null;
        target.avSubscribe = null;
        target.tvOpenVip = null;
        target.refreshLayout = null;

        subscribeView.setOnClickListener(null);
        subscribeView = null;
        openVipView.setOnClickListener(null);
        openVipView = null;
    }
}
