/*
 * Wires a CommentDetailActivity to its inflated layout. The constructor looks up five required
 * views and stores them in the activity's fields. It then attaches debounced click listeners to
 * the like group and the bottom input group, and both forward to the activity's single onClick.
 * The two clickable views are kept in fields so unbind can detach their listeners later; unbind
 * then clears every reference and may run only once per binding.
 */
package com.nordevan.lgd.vsplay.module.comment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.vsplay.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
    private CommentDetailActivity target;

    /**
     * Held only so unbind can remove the listener set on it.
     */
    private View likeView;
    private View bottomInputView;

    @UiThread
    public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is not of the given type; the
        // quoted text names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
        target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
        
        likeView = Utils.findRequiredView(source, R.id.vg_like, "method 'onClick'");
        // Both listeners hand the clicked view to the same onClick, so the activity must tell them
        // apart by view id.
        likeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        
        bottomInputView = Utils.findRequiredView(source, R.id.vg_bottom_input, "method 'onClick'");
        bottomInputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailActivity target = this.target;
        // A second unbind call lands here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mRefreshLayout = null;
        target.mRv = null;
        target.mIvLike = null;
        target.mTvLikeCount = null;

        likeView.setOnClickListener(null);
        likeView = null;
        bottomInputView.setOnClickListener(null);
        bottomInputView = null;
    }
}
