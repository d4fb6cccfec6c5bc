/*
 * Finds AudioHotBlockListAdapter's recycler_view and indicator_view in the given view and assigns
 * them to its fields; unbind sets both fields back to null.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.IndicatorView;

public class AudioHotBlockListAdapter_ViewBinding implements Unbinder {
    private AudioHotBlockListAdapter target;

    @UiThread
    public AudioHotBlockListAdapter_ViewBinding(AudioHotBlockListAdapter target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, and
        // names the field in the error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", IndicatorView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AudioHotBlockListAdapter target = this.target;
        // The first unbind sets target to null, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.indicatorView = null;
    }
}
