/*
 * Binds OptionalFragment's views to their layout ids on top of the base AbsMarketTimeFragment
 * binding and wires the edit layout's click to clickEditName; unbind reverses each step.
 */
package com.nordevan.lgd.biz.market.optional;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.base.AbsMarketTimeFragment_ViewBinding;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class OptionalFragment_ViewBinding extends AbsMarketTimeFragment_ViewBinding {


    private OptionalFragment target7;

    private View viewLayoutEdit;

    /**
     * Super binds the base fields first; each findRequired call throws if its id is missing from
     * source, naming the field or method in the message.
     */
    @UiThread
    public OptionalFragment_ViewBinding(final OptionalFragment target, View source) {
        super(target, source);
        this.target7 = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTimeLine = Utils.findRequiredViewAsType(source, R.id.tv_time_kline, "field 'tvTimeLine'", TextView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.layout_edit, "method 'clickEditName'");
        this.viewLayoutEdit = view;
        // DebouncingOnClickListener ignores clicks fired again before the next main-loop pass, so
        // a quick double tap runs clickEditName once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEditName();
            }
        });

    }

    /**
     * A second unbind throws because target7 is cleared first; the subclass fields and the click
     * listener are released before super.unbind clears the base fields.
     */
    @Override
    public void unbind() {
        OptionalFragment target = this.target7;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target7 = null;

        target.refreshLayout = null;
        target.tvName = null;
        target.tvTimeLine = null;
        target.layoutHeader = null;
        viewLayoutEdit.setOnClickListener(null);
        viewLayoutEdit = null;
        super.unbind();
    }
}
