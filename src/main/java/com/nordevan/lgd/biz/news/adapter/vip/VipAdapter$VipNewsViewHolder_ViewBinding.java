/*
 * Links VipNewsViewHolder's six view fields to the views inside a row, and unlinks them again.
 * ButterKnife.bind in the holder's constructor reaches this class. Its constructor looks each id
 * up in the source view and assigns it, and unbind nulls the same fields.
 */
package com.nordevan.lgd.biz.news.adapter.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class VipAdapter$VipNewsViewHolder_ViewBinding implements Unbinder {

  private VipAdapter.VipNewsViewHolder target;

  @UiThread
  public VipAdapter$VipNewsViewHolder_ViewBinding(VipAdapter.VipNewsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is missing
    // or the view has another type. So the item_vip_list layout must provide all six views.
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", SkinTextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", SuperTextView.class);
    target.layoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'layoutHot'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imgLoad = Utils.findRequiredViewAsType(source, R.id.img_load, "field 'imgLoad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAdapter.VipNewsViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTag = null;
    target.tvHeaderTitle = null;
    target.tvMore = null;
    target.layoutHot = null;
    target.recyclerView = null;
    target.imgLoad = null;
  }
}
