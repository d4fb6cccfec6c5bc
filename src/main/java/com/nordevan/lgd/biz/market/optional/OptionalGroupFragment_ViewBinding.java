/*
 * Binds OptionalGroupFragment's four view fields to their layout ids and clears them on unbind; it
 * has no base binding and no click wiring.
 */
package com.nordevan.lgd.biz.market.optional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OptionalGroupFragment_ViewBinding implements Unbinder {
  private OptionalGroupFragment target;

  /**
   * Each findRequiredViewAsType throws if the id is missing or the view has another type, so a
   * layout change shows up here at bind time.
   */
  @UiThread
  public OptionalGroupFragment_ViewBinding(OptionalGroupFragment target, View source) {
    this.target = target;

    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    target.imgOpenMarket = Utils.findRequiredViewAsType(source, R.id.img_open_market, "field 'imgOpenMarket'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTab = null;
    target.viewPager = null;
    target.imgEdit = null;
    target.imgOpenMarket = null;
  }
}
