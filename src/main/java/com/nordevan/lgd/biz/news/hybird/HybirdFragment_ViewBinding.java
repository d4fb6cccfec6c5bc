/*
 * Binds the view fields of a HybirdFragment to child views of its inflated layout and later
 * releases them. The constructor looks up each view by resource id under the source view, checks
 * its type and assigns it directly to the fragment, so those fields cannot be private. unbind
 * nulls all eleven fields and forgets the fragment, and throws on a second call.
 */
package com.nordevan.lgd.biz.news.hybird;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HybirdFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; null means already unbound.
     */
    private HybirdFragment target;

    @UiThread
    public HybirdFragment_ViewBinding(HybirdFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class makes findRequiredViewAsType throw, with the
        // quoted field name in the message; every lookup below behaves the same way.
        target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvHybird = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvHybird'", RecyclerView.class);
        target.loadingLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
        target.imgTrumpet = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_trumpet, "field 'imgTrumpet'", ImageView.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.imgOpen = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_open, "field 'imgOpen'", ImageView.class);
        target.imgClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
        target.cardAd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_ad, "field 'cardAd'", CardView.class);
        target.clVip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'clVip'", ConstraintLayout.class);
        target.imgBig = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_big, "field 'imgBig'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HybirdFragment target = this.target;
        // Guards against unbinding twice, which would otherwise go unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding releases the fragment even before its fields are reset.
        this.target = null;

        // Resetting every bound field lets the old views be collected after the fragment's view is
        // destroyed.
        target.refreshLayout = null;
        target.rvHybird = null;
        target.loadingLayout = null;
        target.imgTrumpet = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.imgOpen = null;
        target.imgClose = null;
        target.cardAd = null;
        target.clVip = null;
        target.imgBig = null;
    }
}
