/*
 * Butter Knife binding that assigns PushDetailActivity's content TextView from the inflated layout
 * and clears it again in unbind().
 */
package com.nordevan.lgd.biz.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class PushDetailActivity_ViewBinding implements Unbinder {
  private PushDetailActivity target;

  @UiThread
  public PushDetailActivity_ViewBinding(PushDetailActivity target, View source) {
    this.target = target;

    // Butter Knife throws here if the layout has no view with this ID, or if that view is not a
    // TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushDetailActivity target = this.target;
    // A second unbind() throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
