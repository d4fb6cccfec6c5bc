/*
 * Copies two colors and two pixel dimensions from resources into DownloadAdapter's annotated
 * fields; the ButterKnife.bind call in bindItem runs this on every row bind.
 */
package com.nordevan.lgd.biz.download.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class DownloadAdapter_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public DownloadAdapter_ViewBinding(DownloadAdapter target, View source) {
    // Uses the view only for its context and then delegates.
    this(target, source.getContext());
  }

  @UiThread
  public DownloadAdapter_ViewBinding(DownloadAdapter target, Context context) {
    Resources res = context.getResources();
    target.textColor = ContextCompat.getColor(context, R.color.baseTextColor);
    target.blue = ContextCompat.getColor(context, R.color.blue);
    target.radius = res.getDimensionPixelSize(R.dimen.topic_image_radius);
    target.borderSize = res.getDimensionPixelSize(R.dimen.button_border_size);
  }

  /**
   * Only copied resource values are held, so there is nothing to release.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
