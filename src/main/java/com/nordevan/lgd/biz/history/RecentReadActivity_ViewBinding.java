/*
 * Connects RecentReadActivity's annotated fields to views found under the given root. Clicks on
 * the check-all and delete views are routed to the activity's onClick. unbind reverses this once:
 * it clears the activity's view fields and both click listeners, and a second call throws.
 */
package com.nordevan.lgd.biz.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentReadActivity_ViewBinding implements Unbinder {
    private RecentReadActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity's own view fields have been
     * cleared.
     */
    private View checkAllView;
    private View deleteView;

    @UiThread
    public RecentReadActivity_ViewBinding(final RecentReadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.vgBottom = Utils.findRequiredViewAsType(source, R.id.vg_bottom, "field 'vgBottom'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onClick'");
        target.tvCheckAll = Utils.castView(view, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
        checkAllView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap on delete reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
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
        RecentReadActivity target = this.target;
        // The target doubles as the bound flag: a null target means unbind already ran, and the
        // call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.vgBottom = null;
        target.tvCheckAll = null;
        target.tvDelete = null;

        // Removing the listeners keeps taps after unbind from reaching an activity whose view
        // fields are now null.
        checkAllView.setOnClickListener(null);
        checkAllView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
