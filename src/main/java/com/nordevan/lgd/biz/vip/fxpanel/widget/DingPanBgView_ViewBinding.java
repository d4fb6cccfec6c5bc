/*
 * Fills DingPanBgView's four view fields by looking up each id in the source view, and unbind
 * clears them again. Each lookup throws when the id is missing, and for mBg0 also when the view is
 * not an ImageView.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class DingPanBgView_ViewBinding implements Unbinder {

  private DingPanBgView target;

  @UiThread
  public DingPanBgView_ViewBinding(DingPanBgView target, View source) {
    this.target = target;

    target.mBg0 = Utils.findRequiredViewAsType(source, R.id.bg0, "field 'mBg0'", ImageView.class);
    target.mBg1 = Utils.findRequiredView(source, R.id.bg1, "field 'mBg1'");
    target.mBg2 = Utils.findRequiredView(source, R.id.bg2, "field 'mBg2'");
    target.mBg3 = Utils.findRequiredView(source, R.id.bg3, "field 'mBg3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DingPanBgView target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg0 = null;
    target.mBg1 = null;
    target.mBg2 = null;
    target.mBg3 = null;
  }
}
