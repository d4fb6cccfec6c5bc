/*
 * Fills the activity's two view fields with views found by id under a source view, and nulls them
 * again on unbind. A lookup throws if its id is missing or the view has another type. unbind can
 * run only once.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.widget.DingPanBgView;

public class DingPanActivity_ViewBinding implements Unbinder {
  private DingPanActivity target;

  @UiThread
  public DingPanActivity_ViewBinding(DingPanActivity target, View source) {
    this.target = target;

    target.mDingPanBgView = Utils.findRequiredViewAsType(source, R.id.ding_pan_bg_view, "field 'mDingPanBgView'", DingPanBgView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DingPanActivity target = this.target;
    // target is nulled right after the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDingPanBgView = null;
    target.mFlContainer = null;
  }
}
