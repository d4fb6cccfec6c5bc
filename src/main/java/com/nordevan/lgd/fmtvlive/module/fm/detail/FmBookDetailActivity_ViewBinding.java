/*
 * Binds the detail activity's title bar and chapter list from the given root view, and unbind
 * clears both fields again; a second unbind throws because the target reference is cleared on the
 * first call.
 */
package com.nordevan.lgd.fmtvlive.module.fm.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class FmBookDetailActivity_ViewBinding implements Unbinder {
  private FmBookDetailActivity target;

  @UiThread
  public FmBookDetailActivity_ViewBinding(FmBookDetailActivity target, View source) {
    this.target = target;

    // Both lookups are required, so construction fails if the layout lacks either id or holds a
    // view of another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmBookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
  }
}
