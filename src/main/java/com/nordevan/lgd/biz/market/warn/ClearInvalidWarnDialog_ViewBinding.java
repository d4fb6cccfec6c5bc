/*
 * Connects the clear-warn dialog's no and yes views to its single onClick handler, which tells
 * them apart by id. Both views are kept so that unbind can detach their listeners.
 */
package com.nordevan.lgd.biz.market.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

/**
 * ClearInvalidWarnDialog ViewBinding
 */
public class ClearInvalidWarnDialog_ViewBinding implements Unbinder {
    private ClearInvalidWarnDialog target;

    private View noView;
    private View yesView;

    @UiThread
    public ClearInvalidWarnDialog_ViewBinding(final ClearInvalidWarnDialog target, View source) {
        this.target = target;

        View view;
        // No field is bound for either button, and each lookup throws if its id is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.tv_no, "method 'onClick'");
        noView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yes, "method 'onClick'");
        yesView = view;
        // With the debouncing listener, a rapid double tap on yes calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Throws on a second call. Afterwards neither view keeps a listener that calls into the
        // dialog.
        ClearInvalidWarnDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        noView.setOnClickListener(null);
        noView = null;
        yesView.setOnClickListener(null);
        yesView = null;
    }
}
