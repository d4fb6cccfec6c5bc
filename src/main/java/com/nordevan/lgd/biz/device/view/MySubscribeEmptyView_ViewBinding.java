/*
 * Connects MySubscribeEmptyView to its inflated layout. The constructor looks up recycler_view
 * into the view's field and puts click listeners on more_view and tv_subscribe_all that call
 * onMoreViewClick and onSubscribeAllClick. The two clickable views are kept so that unbind can
 * remove their listeners, and unbind may run only once.
 */
package com.nordevan.lgd.biz.device.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class MySubscribeEmptyView_ViewBinding implements Unbinder {
    private MySubscribeEmptyView target;

    private View moreView;
    private View subscribeAllView;

    @UiThread
    public MySubscribeEmptyView_ViewBinding(MySubscribeEmptyView target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent from source, naming the field or method in
        // the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.more_view, "method 'onMoreViewClick'");
        moreView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that follow too closely on an
        // accepted one, which keeps a double tap from firing the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_subscribe_all, "method 'onSubscribeAllClick'");
        subscribeAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubscribeAllClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MySubscribeEmptyView target = this.target;
        // Clearing target right after this check makes a second unbind fail here instead of
        // touching the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        moreView.setOnClickListener(null);
        moreView = null;
        subscribeAllView.setOnClickListener(null);
        subscribeAllView = null;
    }
}
