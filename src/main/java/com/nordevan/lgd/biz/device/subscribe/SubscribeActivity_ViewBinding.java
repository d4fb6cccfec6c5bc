/*
 * Binds SubscribeActivity's annotated fields. The constructor looks up each view by id in source
 * and stores it on the target, then resolves the blue and gray colors from the source view's
 * context. unbind clears the view fields and detaches the target, so a second call throws
 * IllegalStateException.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when the id is absent or the view
    // has the wrong type.
    target.titleBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvTab = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tvTab'", TextView.class);
    target.layoutTab = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", LinearLayout.class);
    target.rvList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.vGuideAnchor = butterknife.internal.Utils.findRequiredView(source, R.id.v_guide_anchor, "field 'vGuideAnchor'");

    Context context = source.getContext();
    target.blue = ContextCompat.getColor(context, R.color.blue);
    target.gray = ContextCompat.getColor(context, R.color.gray);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, and this makes a repeated call fail the
    // null check above. The color ints are left as they are.
    this.target = null;

    target.titleBar = null;
    target.tvTab = null;
    target.layoutTab = null;
    target.rvList = null;
    target.vGuideAnchor = null;
  }
}
