/*
 * Wires FmBookFragment's refresh layout and recycler view from an inflated view, and fails fast if
 * either id is missing or has the wrong type. Unbinding clears both fields.
 */
package com.nordevan.lgd.fmtvlive.module.fm.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmtvlive.R;

public class FmBookFragment_ViewBinding implements Unbinder {

    private FmBookFragment target;

    @UiThread
    public FmBookFragment_ViewBinding(FmBookFragment target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", Jin10RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FmBookFragment target = this.target;
        // A second unbind throws, so each binding can be released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are cleared, so a repeated call hits the check
        // above.
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
