/*
 * Binds MyfeedFragment's list and refresh layout to views in the inflated layout and reads the
 * segment height dimension in pixels; unbind clears only the two view fields. Each view lookup is
 * required, so a missing view or one of the wrong type fails at bind time.
 */
package com.nordevan.lgd.quan.myfeed;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.quan.R;

public class MyfeedFragment_ViewBinding implements Unbinder {
    private MyfeedFragment target;

    @UiThread
    public MyfeedFragment_ViewBinding(MyfeedFragment target, View source) {
        this.target = target;

        target.rvFeeds = Utils.findRequiredViewAsType(source, R.id.rv_feeds, "field 'rvFeeds'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize rounds the value to whole pixels and keeps any non-zero size at
        // one pixel or more; as a primitive, it is left alone by unbind.
        target.segmentHeight = res.getDimensionPixelSize(R.dimen.quan_feed_segment_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyfeedFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFeeds = null;
        target.refreshLayout = null;
    }
}
