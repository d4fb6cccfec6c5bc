/*
 * Connects HisFragment to its layout. The constructor looks up each required view by id, stores it
 * in the fragment's fields, and wires the delete-all icon to clickDeleteAll through a debouncing
 * click listener. unbind reverses this by clearing those fields and the listener, and it may run
 * only once.
 */
package com.nordevan.lgd.biz.search.his;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.taggroup.TagGroup;

public class HisFragment_ViewBinding implements Unbinder {
  private HisFragment target;

  private View deleteAllView;

  @UiThread
  public HisFragment_ViewBinding(final HisFragment target, View source) {
    this.target = target;

    View view;
    target.tgHots = Utils.findRequiredViewAsType(source, R.id.tg_hots, "field 'tgHots'", TagGroup.class);
    target.tgHis = Utils.findRequiredViewAsType(source, R.id.tg_his, "field 'tgHis'", TagGroup.class);
    target.groupHis = Utils.findRequiredViewAsType(source, R.id.group_his, "field 'groupHis'", Group.class);
    // This view is not a fragment field. It is kept in deleteAllView so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_delete_all, "method 'clickDeleteAll'");
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeleteAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HisFragment target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgHots = null;
    target.tgHis = null;
    target.groupHis = null;

    // Removing the listener drops its reference to the fragment.
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
