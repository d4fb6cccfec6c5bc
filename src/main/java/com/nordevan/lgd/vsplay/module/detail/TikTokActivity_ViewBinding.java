/*
 * Binds the refresh layout and recycler view fields of a TikTokActivity from the source view, and
 * routes clicks on the back button to the activity's onClick. unbind clears those fields and the
 * click listener. Because unbind nulls target, a second call throws IllegalStateException.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.vsplay.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TikTokActivity_ViewBinding implements Unbinder {
    private TikTokActivity target;

    private View backView;

    @UiThread
    public TikTokActivity_ViewBinding(final TikTokActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or of the wrong type, naming the field in the message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // The debouncing listener ignores repeat taps that arrive before the current click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TikTokActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
