/*
 * Binds TagActivity's list, title bar and refresh layout from the root view, and reads the divider
 * height in pixels from resources. unbind clears the three views.
 */
package com.nordevan.lgd.biz.news.tag;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TagActivity_ViewBinding implements Unbinder {
  private TagActivity target;

  @UiThread
  public TagActivity_ViewBinding(TagActivity target, View source) {
    this.target = target;

    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvNews'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    Context context = source.getContext();
    // The pixel size is rounded from the dimension resource and read through the root view's
    // context.
    target.dividingHeight = context.getResources().getDimensionPixelSize(R.dimen.dividing_line_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagActivity target = this.target;
    // A second unbind throws because the target is cleared first. dividingHeight is a primitive
    // and is left as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNews = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
