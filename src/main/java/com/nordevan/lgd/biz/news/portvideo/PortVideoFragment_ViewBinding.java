/*
 * Binds the three views PortVideoFragment declares with @BindView: the constructor looks each one
 * up by id in the source view and assigns it to the fragment's field, failing if a view is missing
 * or of the wrong type, and unbind sets those fields back to null.
 */
package com.nordevan.lgd.biz.news.portvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PortVideoFragment_ViewBinding implements Unbinder {
    private PortVideoFragment target;

    @UiThread
    public PortVideoFragment_ViewBinding(PortVideoFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvVideo'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortVideoFragment target = this.target;
        // Clearing target on the first unbind makes any second call throw instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvVideo = null;
        target.loadingLayout = null;
    }
}
