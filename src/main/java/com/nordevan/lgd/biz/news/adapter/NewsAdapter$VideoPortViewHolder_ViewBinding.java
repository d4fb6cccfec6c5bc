/*
 * Wires NewsAdapter.VideoPortViewHolder to its row. The constructor finds the title, mask,
 * picture, time and source views by id inside the source view, then reads the small image radius
 * and the title tag drawable from that view's context. unbind clears the view fields and drops the
 * holder reference, and it may be called only once.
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

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;

public class NewsAdapter$VideoPortViewHolder_ViewBinding implements Unbinder {
    private NewsAdapter.VideoPortViewHolder target;

    @UiThread
    public NewsAdapter$VideoPortViewHolder_ViewBinding(NewsAdapter.VideoPortViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception that names the field when the id is missing
        // or the view has another type, so the layout must contain all five ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", SuperImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        Context context = source.getContext();
        target.radius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
        target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The held reference is cleared on the first unbind, so a second call throws
        // IllegalStateException. radius and drawableTitle are left set because they hold no views.
        NewsAdapter.VideoPortViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.vMask = null;
            target.ivPic = null;
            target.tvTime = null;
            target.tvSource = null;
        }
    }
}
