/*
 * Fills NormalFragment's sticky header container and category label from the inflated view after
 * the base class has bound its own fields, and clears them again on unbind.
 */
package com.nordevan.lgd.biz.market.normal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.base.AbsMarketFragment_ViewBinding;
import com.nordevan.lgd.biz.view.stickyitemdecoration.StickyHeadContainer;

public class NormalFragment_ViewBinding extends AbsMarketFragment_ViewBinding {
    private NormalFragment target;

    @UiThread
    public NormalFragment_ViewBinding(NormalFragment target, View source) {
        super(target, source);

        this.target = target;

        // The required lookup throws if the layout has no view with this id, or if the view has a
        // different type.
        target.stickyHeadContainer = Utils.findRequiredViewAsType(source, R.id.shc_header, "field 'stickyHeadContainer'", StickyHeadContainer.class);
        target.tvCateName = Utils.findRequiredViewAsType(source, R.id.tv_cate_name, "field 'tvCateName'", TextView.class);
    }

    @Override
    public void unbind() {
        NormalFragment target = this.target;
        // target is set to null on the first unbind, so a second call reaches this branch and
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.stickyHeadContainer = null;
            target.tvCateName = null;

            // The subclass fields are cleared before the base binding releases its own.
            super.unbind();
        }
    }
}
