/*
 * Binds FavDetailFragment's refresh layout, list, bottom bar and two action TextViews from the
 * given root view. It routes clicks on those two views to the fragment's handlers and reads the
 * divider height from resources. unbind clears the fields and listeners again and may run only
 * once per binding.
 */
package com.nordevan.lgd.biz.fav.detail;

import android.content.Context;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FavDetailFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a second unbind call is detected.
     */
    private FavDetailFragment target;

    /**
     * Kept so unbind can detach the click listener after the fragment's own field has been
     * cleared.
     */
    private View checkAllView;
    private View deleteView;

    @UiThread
    public FavDetailFragment_ViewBinding(final FavDetailFragment target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is missing under source or the view has another
        // type, and the quoted field name appears in the error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.vgBottom = Utils.findRequiredViewAsType(source, R.id.vg_bottom, "field 'vgBottom'", ViewGroup.class);
        View v;
        v = Utils.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onCheckAllClick'");
        target.tvCheckAll = Utils.castView(v, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
        this.checkAllView = v;
        // The debouncing listener filters quick repeated clicks before forwarding one to the
        // fragment's handler.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCheckAllClick(view);
            }
        });
        v = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onDeleteClick'");
        target.tvDelete = Utils.castView(v, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        this.deleteView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteClick(view);
            }
        });

        Context context = source.getContext();
        // Resolved once at bind time as a whole pixel size taken from the dimension resource.
        target.dividingHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.dividing_line_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavDetailFragment target = this.target;
        // A null target here means unbind already ran for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvList = null;
        target.vgBottom = null;
        target.tvCheckAll = null;
        target.tvDelete = null;

        // Removing the listeners drops the views' references to the fragment held through the
        // anonymous click handlers.
        this.checkAllView.setOnClickListener(null);
        this.checkAllView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
    }
}
