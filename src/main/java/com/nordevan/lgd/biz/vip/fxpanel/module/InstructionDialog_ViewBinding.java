/*
 * Looks up the dialog's title and content text views by id under a source view, and clears both
 * fields on unbind. Each lookup throws if the view is missing or is not a TextView. A second
 * unbind throws because the target is nulled after the first.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class InstructionDialog_ViewBinding implements Unbinder {
  private InstructionDialog target;

  @UiThread
  public InstructionDialog_ViewBinding(InstructionDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
  }
}
