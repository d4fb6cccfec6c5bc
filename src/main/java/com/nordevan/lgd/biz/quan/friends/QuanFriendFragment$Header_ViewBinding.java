/*
 * Binds the tv_count TextView of an inflated friend-list header into a QuanFriendFragment.Header,
 * and nulls it again on unbind.
 */
package com.nordevan.lgd.biz.quan.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class QuanFriendFragment$Header_ViewBinding implements Unbinder {
  private QuanFriendFragment.Header target;

  @UiThread
  public QuanFriendFragment$Header_ViewBinding(QuanFriendFragment.Header target, View source) {
    this.target = target;

    // Throws if the header view has no tv_count or if that view is not a TextView.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuanFriendFragment.Header target = this.target;
    // Target is nulled on the first unbind, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
  }
}
