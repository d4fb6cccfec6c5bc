/*
 * Binds the VIP dialog's title, content and two buttons to its fields, routing cancel clicks to
 * onCancelClick and confirm clicks to onConfirmClick. unbind clears the fields and both listeners
 * and may run only once; a second call throws.
 */
package com.nordevan.lgd.biz.urgentcall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.biz.R;

public class UrgentCallVipDialog_ViewBinding implements Unbinder {
  private UrgentCallVipDialog target;

  /**
   * Kept so unbind can remove the listener after the dialog's field has been nulled.
   */
  private View tvCancelView;

  private View tvConfirmView;

  @UiThread
  public UrgentCallVipDialog_ViewBinding(final UrgentCallVipDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Throws IllegalStateException if tv_cancel is missing; castView throws the same way if the
    // view is not a SuperTextView.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", SuperTextView.class);
    tvCancelView = view;
    // Debounced so a fast double tap calls onCancelClick once, since the handler finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", SuperTextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UrgentCallVipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Detaching stops each view's listener from holding the dialog and calling into it after
    // unbind.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
