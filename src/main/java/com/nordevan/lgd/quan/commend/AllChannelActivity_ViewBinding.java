/*
 * A ButterKnife binder for AllChannelActivity. It looks up the required grid view and reads the
 * segment height dimension into the activity. unbind clears the view field and throws
 * IllegalStateException on a second call.
 */
package com.nordevan.lgd.quan.commend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.quan.R;

public class AllChannelActivity_ViewBinding implements Unbinder {
  private AllChannelActivity target;

  @UiThread
  public AllChannelActivity_ViewBinding(AllChannelActivity target, View source) {
    this.target = target;

    target.rvChannels = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_channels, "field 'rvChannels'", RecyclerView.class);
    // The dimension is resolved once into pixels. unbind does not reset it, because it is a
    // primitive and not a view reference.
    target.segmentHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.quan_feed_segment_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChannels = null;
  }
}
