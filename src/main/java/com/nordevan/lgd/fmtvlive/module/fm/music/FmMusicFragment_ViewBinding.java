/*
 * Binds the music fragment's refresh layout and recycler view from the given root view, and unbind
 * clears both fields; calling unbind twice throws because the target is cleared on the first call.
 */
package com.nordevan.lgd.fmtvlive.module.fm.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmtvlive.R;

public class FmMusicFragment_ViewBinding implements Unbinder {
  private FmMusicFragment target;

  @UiThread
  public FmMusicFragment_ViewBinding(FmMusicFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout that lacks either id or holds a view of the wrong
    // type fails here.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", Jin10RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
