/*
 * ButterKnife binder for PlayListDialog. It finds the required recycler view and wires the close
 * button through a debouncing listener to target.onClick. unbind nulls the recycler field,
 * detaches the close listener, and throws if called twice.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class PlayListDialog_ViewBinding implements Unbinder {

    private PlayListDialog target;

    private View closeView;

    @UiThread
    public PlayListDialog_ViewBinding(final PlayListDialog target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
        // The close button has no field on the dialog, so only this reference lets unbind clear
        // its listener.
        closeView = view;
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
        PlayListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }

}
