/*
 * Looks up AudioFragment's refresh layout and list by id in the inflated view, assigns them to the
 * fragment's fields, and clears both on unbind. findRequiredViewAsType fails if either view is
 * missing or of the wrong type.
 */
package com.nordevan.lgd.biz.news.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  @UiThread
  public AudioFragment_ViewBinding(AudioFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AudioFragment target = this.target;
    // unbind may run only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvList = null;
  }
}
