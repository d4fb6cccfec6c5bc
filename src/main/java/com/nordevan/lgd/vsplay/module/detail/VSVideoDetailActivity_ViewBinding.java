/*
 * Routes clicks on the back button of a VSVideoDetailActivity to its onClick through a debouncing
 * listener. unbind detaches that listener and drops the references. Because it nulls target, a
 * second call throws IllegalStateException.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.vsplay.R;

public class VSVideoDetailActivity_ViewBinding implements Unbinder {
    private VSVideoDetailActivity target;

    private View backView;

    @UiThread
    public VSVideoDetailActivity_ViewBinding(final VSVideoDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no back button, naming the onClick method in the message.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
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
        VSVideoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
