/*
 * Wires NewsAdapter.VideoSmallViewHolder to its row. The constructor finds the title, time and
 * source text views by id, then reads the small radius and the title tag drawable from the view's
 * context. unbind nulls those view fields and can run only once.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class NewsAdapter$VideoSmallViewHolder_ViewBinding implements Unbinder {
    private NewsAdapter.VideoSmallViewHolder target;

    @UiThread
    public NewsAdapter$VideoSmallViewHolder_ViewBinding(NewsAdapter.VideoSmallViewHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is absent or the view is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        Context context = source.getContext();
        target.radius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
        target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds the reference already null and throws instead of clearing again.
        NewsAdapter.VideoSmallViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.tvTime = null;
            target.tvSource = null;
        }
    }
}
