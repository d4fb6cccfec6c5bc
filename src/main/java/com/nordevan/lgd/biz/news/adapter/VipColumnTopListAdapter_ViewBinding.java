/*
 * Connects VipColumnTopListAdapter to its layout. The constructor looks up six views by id under
 * the given root, stores them in the adapter's fields, and then loads the two arrow drawables from
 * the root view's Context. ButterKnife's findRequiredViewAsType fails with an exception naming the
 * field when a view cannot be found.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class VipColumnTopListAdapter_ViewBinding implements Unbinder {
    private VipColumnTopListAdapter target;

    @UiThread
    public VipColumnTopListAdapter_ViewBinding(VipColumnTopListAdapter target, View source) {
        this.target = target;

        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.layoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'layoutHot'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
        target.ly = Utils.findRequiredViewAsType(source, R.id.ly, "field 'ly'", ConstraintLayout.class);
        Context context = source.getContext();
        target.drawableMore = ContextCompat.getDrawable(context, R.drawable.biz_stra_more);
        target.drawableTop = ContextCompat.getDrawable(context, R.drawable.biz_stra_top);
    }

    /**
     * A second call throws, because the first call cleared target; only the view fields are set to
     * null, and the drawables stay on the adapter.
     */
    @CallSuper
    @Override
    public void unbind() {
        VipColumnTopListAdapter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTag = null;
        target.tvHeaderTitle = null;
        target.layoutHot = null;
        target.recyclerView = null;
        target.img_more = null;
        target.ly = null;
    }
}
