/*
 * Binds OptionalEditActivity's table, select-all and delete views from a source view, and routes
 * clicks on the last two to clickSelAll and clickDel. The click listeners are
 * DebouncingOnClickListener instances, so rapid repeat taps are ignored. Both clickable views are
 * kept in fields so that unbind can detach their listeners as well as nulling the activity's
 * fields. unbind throws if it is called twice.
 */
package com.nordevan.lgd.biz.market.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.tableview.SimpleTableView;

public class OptionalEditActivity_ViewBinding implements Unbinder {
    private OptionalEditActivity target;

    private View selectAllView;
    private View deleteView;

    @UiThread
    public OptionalEditActivity_ViewBinding(OptionalEditActivity target, View source) {
        this.target = target;

        target.rvOptional = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvOptional'", SimpleTableView.class);
        View viewSelAll = Utils.findRequiredView(source, R.id.tv_selAll, "field 'tvSelAll' and method 'clickSelAll'");
        // castView throws, naming the field, if the found view is not a TextView.
        target.tvSelAll = Utils.castView(viewSelAll, R.id.tv_selAll, "field 'tvSelAll'", TextView.class);
        selectAllView = viewSelAll;
        viewSelAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelAll();
            }
        });
        View viewDel = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'clickDel'");
        target.tvDel = Utils.castView(viewDel, R.id.tv_del, "field 'tvDel'", TextView.class);
        deleteView = viewDel;
        viewDel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionalEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOptional = null;
        target.tvSelAll = null;
        target.tvDel = null;

        // Detaching the listeners stops them from calling into the activity through the target
        // they captured.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
