/*
 * Binds a DetailViewHolder's view fields to the views in its item layout and loads the reminder
 * drawable, then clears those view fields on unbind. The constructor fills the fields, and unbind
 * may run only once after it.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.view.rankview.RankView;

public class DetailDataAdapter$DetailViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; null afterwards means the bindings are cleared.
     */
    private DetailDataAdapter.DetailViewHolder target;

    @UiThread
    public DetailDataAdapter$DetailViewHolder_ViewBinding(DetailDataAdapter.DetailViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing from the layout or the view
        // has another type, so a layout mismatch fails when the holder is built rather than later.
        target.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ImageView.class);
        target.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rvLevel'", RankView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SkinTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPrev = Utils.findRequiredViewAsType(source, R.id.tv_prev, "field 'tvPrev'", TextView.class);
        target.tvExpect = Utils.findRequiredViewAsType(source, R.id.tv_expect, "field 'tvExpect'", TextView.class);
        target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", SkinTextView.class);
        target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tv_effect, "field 'tvEffect'", SkinTextView.class);

        // Loaded from the source view's context; unbind leaves this drawable set and clears only
        // the view fields.
        target.drawRemind = ContextCompat.getDrawable(source.getContext(), R.drawable.has_remind);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailDataAdapter.DetailViewHolder target = this.target;
        // A second unbind fails here, because the first one nulls the target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCountry = null;
        target.rvLevel = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvPrev = null;
        target.tvExpect = null;
        target.tvPublish = null;
        target.tvStatus = null;
        target.tvEffect = null;
    }
}
