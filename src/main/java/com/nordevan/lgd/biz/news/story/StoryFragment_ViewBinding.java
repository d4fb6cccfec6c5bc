/*
 * Binds StoryFragment's refresh layout, list and loading layout from the inflated view by id, each
 * one required and checked against its type. unbind sets those three fields back to null. A second
 * unbind throws IllegalStateException because the target reference is already null.
 */
package com.nordevan.lgd.biz.news.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoryFragment_ViewBinding implements Unbinder {
    private StoryFragment target;


    @UiThread
    public StoryFragment_ViewBinding(StoryFragment target, View source) {
        this.target = target;


        // A missing view, or a view of the wrong type, fails here with the field name in the
        // message.
        target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvHybird = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvHybird'", RecyclerView.class);
        target.loadingLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.refreshLayout = null;
        target.rvHybird = null;
        target.loadingLayout = null;
    }
}
