/*
 * Connects the activity's follow view to its click method and undoes that connection on unbind.
 * The constructor finds the required view, keeps it, and forwards debounced clicks to onCliK.
 * unbind clears the listener and both references.
 */
package com.nordevan.lgd.vsplay.module.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.vsplay.R;

public class VSVideoListActivity_ViewBinding implements Unbinder {
  private VSVideoListActivity target;

  private View tvFollow;

  @UiThread
  public VSVideoListActivity_ViewBinding(final VSVideoListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no tv_follow view, and the quoted text names the
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onCliK'");
    tvFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCliK(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VSVideoListActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener means the view no longer holds the activity through the anonymous
    // class.
    tvFollow.setOnClickListener(null);
    tvFollow = null;
  }
}
