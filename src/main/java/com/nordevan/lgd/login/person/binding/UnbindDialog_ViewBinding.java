/*
 * Binds an UnbindDialog's title and content text views and routes clicks on its cancel and confirm
 * views to the dialog's single onClick, which tells them apart by view. unbind undoes all of this
 * once; a second call throws IllegalStateException.
 */
package com.nordevan.lgd.login.person.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;

public class UnbindDialog_ViewBinding implements Unbinder {
  private UnbindDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public UnbindDialog_ViewBinding(UnbindDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // findRequiredView throws if the id is absent from the layout. The view is kept in a field so
    // unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // The debouncing listener drops repeated clicks that arrive too close together, so onClick
    // runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnbindDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeat unbind fail at the check above instead
    // of touching nulled fields.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
