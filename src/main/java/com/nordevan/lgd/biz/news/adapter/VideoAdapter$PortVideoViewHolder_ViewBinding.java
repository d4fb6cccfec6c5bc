/*
 * Connects a PortVideoViewHolder to its inflated row. The constructor looks up each required child
 * view by id and stores it in the holder's fields, wires the more button to clickCateMore through
 * a debouncing listener, and reads the corner radius from dimension resources. unbind undoes this:
 * it nulls the same fields and removes the more button's listener, and it may run only once per
 * instance. The cover and title views get no click listener here; VideoAdapter attaches those in
 * bindCovers on every bind.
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
 * 功能：竖视频 布局配置
 */
public class VideoAdapter$PortVideoViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets this to null, which is how a second unbind call is detected.
     */
    private VideoAdapter.PortVideoViewHolder target;

    /**
     * Kept so unbind can remove the listener set on the more button.
     */
    private View cateMoreView;

    @UiThread
    public VideoAdapter$PortVideoViewHolder_ViewBinding(final VideoAdapter.PortVideoViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in the message, if the layout lacks the id or the
        // view has a different type, so the portrait row layout must contain every id listed here.
        target.tvCategory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'",
                TextView.class);
        target.tvTitle1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        target.tvTime1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
        target.ivCover1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cover1, "field 'ivCover1'",
                ImageView.class);
        target.tvTitle2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.tvTime2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
        target.ivCover2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cover2, "field 'ivCover2'",
                ImageView.class);
        target.tvTitle3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
        target.tvTime3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
        target.ivCover3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cover3, "field 'ivCover3'",
                ImageView.class);
        target.tvDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.ivIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);

        // 视频栏目更多按钮
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_cate_more, "method 'clickCateMore'");
        cateMoreView = view;
        // The debouncing listener drops a repeat click that arrives before it has been re-enabled
        // on the main thread, so a quick double tap runs clickCateMore once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCateMore();
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize turns the dimension into whole pixels; the holder passes it as the
        // cover corner radius when loading images.
        target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.PortVideoViewHolder target = this.target;
        // A second unbind on the same instance throws here instead of touching a holder that has
        // already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategory = null;
        target.tvTitle1 = null;
        target.tvTime1 = null;
        target.ivCover1 = null;
        target.tvTitle2 = null;
        target.tvTime2 = null;
        target.ivCover2 = null;
        target.tvTitle3 = null;
        target.tvTime3 = null;
        target.ivCover3 = null;
        target.tvDesc = null;
        target.ivIcon = null;

        // The anonymous listener captured the holder, so removing it keeps the view from holding
        // the holder after unbind.
        cateMoreView.setOnClickListener(null);
        cateMoreView = null;
    }
}
