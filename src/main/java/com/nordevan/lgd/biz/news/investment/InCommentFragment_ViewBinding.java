/*
 * Butter Knife binder for InCommentFragment: the constructor looks up three views in the inflated
 * layout, failing if any is missing or has the wrong type, and reads three dimensions as pixel
 * sizes. unbind then releases the view references.
 */
package com.nordevan.lgd.biz.news.investment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class InCommentFragment_ViewBinding implements Unbinder {
    private InCommentFragment target;

    @UiThread
    public InCommentFragment_ViewBinding(InCommentFragment target, View source) {
        this.target = target;

        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvDetail'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");

        Context context = source.getContext();
        Resources res = context.getResources();
        // Dimensions are resolved once and rounded to whole pixels; unbind leaves them in place.
        target.dividingHeight = res.getDimensionPixelSize(R.dimen.dividing_line_height);
        target.embedPadding = res.getDimensionPixelSize(R.dimen.comment_embed_padding);
        target.titleHeight = res.getDimensionPixelSize(R.dimen.news_title_height);
    }

    @CallSuper
    @Override
    public void unbind() {
        InCommentFragment target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDetail = null;
        target.refreshLayout = null;
        target.view_top = null;
    }
}
