/*
 * Connects AddShortcutActivity's title bar, type icon and name field to the inflated layout, and
 * clears them on unbind.
 */
package com.nordevan.lgd.biz.drawer.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class AddShortcutActivity_ViewBinding implements Unbinder {
  private AddShortcutActivity target;

  @UiThread
  public AddShortcutActivity_ViewBinding(AddShortcutActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is set to null first; after that the three view
    // fields are reset to null.
    AddShortcutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivType = null;
    target.etContent = null;
  }
}
