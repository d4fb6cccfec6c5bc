/*
 * Binds the four TitleBar children found under source into the target's fields. Each child gets a
 * debounced click listener that calls the target's left, center or right click method. The views
 * are kept in fields so that unbind can detach the listeners. unbind clears the target's fields
 * and these references, and it can run only once per binding.
 */
package com.nordevan.lgd.view.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  private View viewLeftTitle;

  private View viewLeftImg;

  private View viewCenterTitle;

  private View viewRightTitle;

  @UiThread
  public TitleBar_ViewBinding(final TitleBar target, View source) {
    this.target = target;

    View view;
    // Throws when no view with this id exists under source; the text is used in the error message.
    view = Utils.findRequiredView(source, R.id.left_title, "field 'leftTitle' and method 'onLeftClick'");
    // castView fails when the found view is not a TextView.
    target.leftTitle = Utils.castView(view, R.id.left_title, "field 'leftTitle'", TextView.class);
    viewLeftTitle = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    // The left image also calls onLeftClick, so both left views trigger the same listener.
    view = Utils.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'onLeftClick'");
    target.leftImg = Utils.castView(view, R.id.left_img, "field 'leftImg'", ImageView.class);
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.center_title, "field 'tvCenterTitle' and method 'onCenterClick'");
    target.tvCenterTitle = Utils.castView(view, R.id.center_title, "field 'tvCenterTitle'", TextView.class);
    viewCenterTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onRightClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    viewRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTitle = null;
    target.leftImg = null;
    target.tvCenterTitle = null;
    target.rightTitle = null;

    // Removing the listeners means the child views no longer hold the anonymous classes that
    // reference the target.
    viewLeftTitle.setOnClickListener(null);
    viewLeftTitle = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewCenterTitle.setOnClickListener(null);
    viewCenterTitle = null;
    viewRightTitle.setOnClickListener(null);
    viewRightTitle = null;
  }
}
