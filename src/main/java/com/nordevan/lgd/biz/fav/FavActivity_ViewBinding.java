/*
 * Butter Knife view binding for FavActivity: the constructor fills tabTypes, vpFav and tvEdit by
 * id from the source view, and unbind clears those fields.
 */
package com.nordevan.lgd.biz.fav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

public class FavActivity_ViewBinding implements Unbinder {
  private FavActivity target;

  @UiThread
  public FavActivity_ViewBinding(FavActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and the quoted
    // field name goes into that message.
    target.tabTypes = Utils.findRequiredViewAsType(source, R.id.tab_types, "field 'tabTypes'", MessageTabLayout.class);
    target.vpFav = Utils.findRequiredViewAsType(source, R.id.vp_fav, "field 'vpFav'", ViewPager.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavActivity target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTypes = null;
    target.vpFav = null;
    target.tvEdit = null;
  }
}
