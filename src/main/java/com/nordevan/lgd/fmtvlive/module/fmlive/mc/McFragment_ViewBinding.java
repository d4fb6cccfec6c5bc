/*
 * Looks up the text view for McFragment's mTvMCInfo in a root view and clears that field again on
 * unbind.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.mc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class McFragment_ViewBinding implements Unbinder {
    private McFragment target;

    @UiThread
    public McFragment_ViewBinding(McFragment target, View source) {
        this.target = target;

        target.mTvMCInfo = Utils.findRequiredViewAsType(source, R.id.tv_mc_info, "field 'mTvMCInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        McFragment target = this.target;
        // Guards against a repeated unbind: the first call nulls target, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMCInfo = null;
    }
}
