/*
 * Connects the tv_confirm view of a KeepTTSDialog to its onClick method and releases that
 * connection again in unbind.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog_ViewBinding;

public class KeepTTSDialog_ViewBinding extends RemarkDialog_ViewBinding {
    private KeepTTSDialog target;

    private View confirmView;

    @UiThread
    public KeepTTSDialog_ViewBinding(final KeepTTSDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout lacks tv_confirm; the text given names the method that needed the
        // view.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        // The debouncing listener drops a click that arrives before the previous one is handled,
        // so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks the binding as already released, so a second unbind throws instead
        // of clearing twice.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        // The superclass bindings are released last, after this class's own view.
        super.unbind();
    }
}
