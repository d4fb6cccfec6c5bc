/*
 * Looks up the empty row's image and text views in the source view and stores them in an
 * EmptyViewHolder; unbind clears both fields and drops the holder.
 */
package com.nordevan.lgd.biz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class EmptyAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private EmptyAdapter.EmptyViewHolder target;

  @UiThread
  public EmptyAdapter$EmptyViewHolder_ViewBinding(EmptyAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and names the field
    // in its message.
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyAdapter.EmptyViewHolder target = this.target;
    // A second unbind throws because the holder reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmpty = null;
    target.tvEmpty = null;
  }
}
