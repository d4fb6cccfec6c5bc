/*
 * Binds NewsFlashDialog's mRecyclerView to the view with id rv inside the given source view, and
 * unbind clears that field. Unbinding twice throws IllegalStateException, because the first call
 * drops the target reference.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.newsflash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class NewsFlashDialog_ViewBinding implements Unbinder {
  private NewsFlashDialog target;

  @UiThread
  public NewsFlashDialog_ViewBinding(NewsFlashDialog target, View source) {
    this.target = target;

    // The lookup is required: a missing view, or one of another type, fails here rather than
    // later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFlashDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
