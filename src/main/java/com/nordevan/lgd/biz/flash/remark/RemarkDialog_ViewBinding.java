/*
 * Wires the iv_close view to the target's clickClose, and removes that wiring on unbind.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class RemarkDialog_ViewBinding implements Unbinder {
    private RemarkDialog target;

    private View closeView;

    @UiThread
    public RemarkDialog_ViewBinding(final RemarkDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the bound layout has no iv_close.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        // The debouncing listener ignores further taps until its posted re-enable has run on the
        // main thread, so a burst of taps calls clickClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeView.setOnClickListener(null);
        closeView = null;


    }
}
