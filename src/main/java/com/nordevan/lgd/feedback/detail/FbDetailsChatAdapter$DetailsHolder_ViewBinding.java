/*
 * Binds the five views of a chat row holder by id, and each must exist with the given type or the
 * lookup fails at construction. unbind drops those references again.
 */
package com.nordevan.lgd.feedback.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.view.actionview.ActionView;

public class FbDetailsChatAdapter$DetailsHolder_ViewBinding implements Unbinder {
  private FbDetailsChatAdapter.DetailsHolder target;

  @UiThread
  public FbDetailsChatAdapter$DetailsHolder_ViewBinding(FbDetailsChatAdapter.DetailsHolder target,
      View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when a view is missing or has the
    // wrong type.
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_comm_time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'name'", TextView.class);
    target.tX = Utils.findRequiredViewAsType(source, R.id.tou_xiang, "field 'tX'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ActionView.class);
    target.ivComm = Utils.findRequiredViewAsType(source, R.id.iv_comm, "field 'ivComm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FbDetailsChatAdapter.DetailsHolder target = this.target;
    // A second unbind throws, because the target is nulled on the first call; the views are then
    // released so the holder no longer references them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.name = null;
    target.tX = null;
    target.content = null;
    target.ivComm = null;
  }
}
