/*
 * Assigns the fragment's four public view fields from views found by id under a source view, and
 * nulls them on unbind. Each lookup throws if its id is missing or the view has another type, so
 * the layout must contain rg_futures, not_vip_mask_view, fl_container and h_scroll_view. A second
 * unbind throws.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.web.JinWebView;

public class DingPanFragment_ViewBinding implements Unbinder {
  private DingPanFragment target;

  @UiThread
  public DingPanFragment_ViewBinding(DingPanFragment target, View source) {
    this.target = target;

    target.mRgFutures = Utils.findRequiredViewAsType(source, R.id.rg_futures, "field 'mRgFutures'", RadioGroup.class);
    // The not_vip_mask_view id fills jinWebView, the web view that DingPanFragment shows or hides
    // by VIP status.
    target.jinWebView = Utils.findRequiredViewAsType(source, R.id.not_vip_mask_view, "field 'jinWebView'", JinWebView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'frameLayout'", FrameLayout.class);
    target.hScrollView = Utils.findRequiredViewAsType(source, R.id.h_scroll_view, "field 'hScrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DingPanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgFutures = null;
    target.jinWebView = null;
    target.frameLayout = null;
    target.hScrollView = null;
  }
}
