/*
 * Connects the three rows of a MessageMenu's content view to its click methods. It uses
 * ButterKnife's debouncing listener, which holds back rapid repeat taps. findRequiredView throws
 * if the layout lacks one of the ids, naming the method it was meant for. Each row is kept in a
 * field so unbind can detach its listener and drop the reference.
 */
package com.nordevan.lgd.quan.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class MessageMenu_ViewBinding implements Unbinder {
  private MessageMenu target;

  private View viewData;

  private View viewBlock;

  private View viewRule;

  @UiThread
  public MessageMenu_ViewBinding(final MessageMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_data, "method 'clickData'");
    viewData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickData();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_block, "method 'clickBlock'");
    viewBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'clickRule'");
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewData.setOnClickListener(null);
    viewData = null;
    viewBlock.setOnClickListener(null);
    viewBlock = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
  }
}
