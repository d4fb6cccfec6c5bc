/*
 * Connects a FeedDetailActivity to its inflated layout. The constructor looks up each required
 * view under the given root, stores it in the activity's fields, and sends clicks on the like,
 * share and post-content views to the matching activity methods through debounced listeners. The
 * three clickable views are also kept here so that unbind can detach their listeners later.
 * Construction has to happen on the UI thread before the activity uses those fields, and unbind
 * may run only once.
 */
package com.nordevan.lgd.quan.feed;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.quan.R;

public class FeedDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; a null value marks the bindings as already cleared.
     */
    private FeedDetailActivity target;
    private View viewTvPostContent;
    private View viewTvShare;
    private View viewTvLike;

    @UiThread
    public FeedDetailActivity_ViewBinding(final FeedDetailActivity target, View source) {
        this.target = target;

        View view;
        target.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rv_remarks, "field 'rvRemarks'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        // The same view serves as both the tvLike field and a click source, so it is looked up
        // once without a type, then cast, and kept in viewTvLike for unbind.
        view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'clickLike'");
        target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
        viewTvLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLike();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'clickShare'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_actionbar_title, "field 'tvTitle'", TextView.class);
        // Only a click handler is bound for the post-content view; it is not stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.tv_post_content, "method 'clickComent'");
        viewTvPostContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickComent();
            }
        });

        Context context = source.getContext();
        // The drawable is resolved through ContextCompat using the layout's own context.
        target.zanH = ContextCompat.getDrawable(context, R.drawable.quan_hero_thumb_active);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local first lets the activity's fields be cleared after
        // this.target is nulled; a second call finds null and throws.
        final FeedDetailActivity target = this.target; {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
    }
        this.target = null;

        target.rvRemarks = null;
        target.refreshLayout = null;
        target.tvComment = null;
        target.tvLike = null;
        target.tvShare = null;
        target.tvTitle = null;

        // Removing the listeners stops these views from holding anonymous classes that reference
        // the activity.
        viewTvLike.setOnClickListener(null);
        viewTvLike = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
        viewTvPostContent.setOnClickListener(null);
        viewTvPostContent = null;
    }
}
