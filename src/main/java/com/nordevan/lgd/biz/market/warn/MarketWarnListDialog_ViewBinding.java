/*
 * Wires a MarketWarnListDialog to its views with Butter Knife. The constructor looks up the delete
 * icon, the recycler view and the dismiss icon by id, stores them on the target and forwards their
 * clicks. unbind reverses this. Each required lookup throws if its id is missing from source, and
 * unbind may run only once.
 */
package com.nordevan.lgd.biz.market.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class MarketWarnListDialog_ViewBinding implements Unbinder {
  private MarketWarnListDialog target;

  private View markerView;

  private View dismissView;

  @UiThread
  public MarketWarnListDialog_ViewBinding(final MarketWarnListDialog target, View source) {
    this.target = target;
    View view;

    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDelete'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // Kept so unbind can detach the delete icon's listener after the target's own field has been
    // nulled.
    markerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_dismiss, "method 'onDismissClick'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketWarnListDialog target = this.target;
    // A second unbind finds target already null and fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.recyclerView = null;

    markerView.setOnClickListener(null);
    markerView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
