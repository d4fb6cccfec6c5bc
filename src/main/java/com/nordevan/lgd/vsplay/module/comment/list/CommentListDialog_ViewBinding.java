/*
 * Wires a CommentListDialog to its layout. The three view fields are filled from required lookups.
 * The close button and the bottom input group get debounced listeners that both call the dialog's
 * onClick, which branches on view id. unbind clears the fields, detaches both listeners, and
 * throws if called a second time.
 */
package com.nordevan.lgd.vsplay.module.comment.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.vsplay.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentListDialog_ViewBinding implements Unbinder {
    private CommentListDialog target;

    /**
     * Kept so unbind can remove the listener set on it.
     */
    private View closeView;
    private View bottomInputView;

    @UiThread
    public CommentListDialog_ViewBinding(final CommentListDialog target, View view) {
        this.target = target;

        // Throws at bind time if the id is absent or the view is of another type, naming the field
        // in the message.
        target.mTvCommentCount = Utils.findRequiredViewAsType(view, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

        closeView = Utils.findRequiredView(view, R.id.iv_close, "method 'onClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        
        bottomInputView = Utils.findRequiredView(view, R.id.vg_bottom_input, "method 'onClick'");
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
        CommentListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call hit the check above.
        this.target = null;

        target.mTvCommentCount = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        bottomInputView.setOnClickListener(null);
        bottomInputView = null;
    }
}
