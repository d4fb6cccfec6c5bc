/*
 * Assigns ProgramFragment's time line view and RecyclerView from a root view, and nulls both on
 * unbind.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.program;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class ProgramFragment_ViewBinding implements Unbinder {
    private ProgramFragment target;

    @UiThread
    public ProgramFragment_ViewBinding(ProgramFragment target, View source) {
        this.target = target;

        // Fetched as a plain View, so no cast is made; it still throws if the id is missing.
        target.mTimLineView = Utils.findRequiredView(source, R.id.time_line_view, "field 'mTimLineView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind throws here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimLineView = null;
        target.mRecyclerView = null;
    }
}
