/*
 * Binds WarnListActivity's title bar, list and header to their views by id, and reads
 * content_padding into shadowZ as whole pixels. unbind clears the three view fields; a second call
 * throws.
 */
package com.nordevan.lgd.biz.market.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class WarnListActivity_ViewBinding implements Unbinder {
  private WarnListActivity target;

  @UiThread
  public WarnListActivity_ViewBinding(WarnListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rvWarns = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvWarns'", RecyclerView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    // getDimensionPixelSize rounds the dimension to an integer pixel count, keeping at least 1 for
    // a nonzero size. Because it is an int, unbind leaves shadowZ as it is.
    target.shadowZ = source.getContext().getResources().getDimensionPixelSize(
      R.dimen.content_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvWarns = null;
    target.layoutHeader = null;
  }
}
