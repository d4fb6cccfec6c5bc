/*
 * Binds WarnWindow's tag group and text field, and routes cancel and OK taps to clickCancel and
 * clickOk through debounced listeners. Both field lookups are required, so a layout without
 * tg_tags or et_warn_content throws during binding. unbind nulls the two fields, detaches both
 * listeners and refuses a second call.
 */
package com.nordevan.lgd.quan.window;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.taggroup.TagGroup;

public class WarnWindow_ViewBinding implements Unbinder {
  private WarnWindow target;

  private View cancelView;

  private View okView;

  @UiThread
  public WarnWindow_ViewBinding(final WarnWindow target, View source) {
    this.target = target;

    View view;
    target.tgTags = Utils.findRequiredViewAsType(source, R.id.tg_tags, "field 'tgTags'", TagGroup.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_warn_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    cancelView = view;
    // Keeping cancelView lets unbind remove this listener and the reference to target it holds.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    WarnWindow target = this.target;
    // Throws when an earlier call has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgTags = null;
    target.etContent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
