/*
 * Wires VideoFragment's annotated fields. The constructor finds the refresh layout, list and
 * loading layout in the given view by id, failing if one is missing or of the wrong type, and
 * reads the two dimensions in pixels. unbind clears the view fields and forgets the target.
 */
package com.nordevan.lgd.biz.news.video;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;

    @UiThread
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvVideo'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.headerRadius = res.getDimensionPixelSize(R.dimen.news_header_radius);
        target.dividingHeight = res.getDimensionPixelSize(R.dimen.dividing_line_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFragment target = this.target;
        // A second unbind throws, since the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the two dimension ints keep their values.
        target.refreshLayout = null;
        target.rvVideo = null;
        target.loadingLayout = null;
    }
}
