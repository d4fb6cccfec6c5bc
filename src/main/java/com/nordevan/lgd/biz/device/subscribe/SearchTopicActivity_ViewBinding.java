/*
 * Connects SearchTopicActivity to its layout: etSearch and ivSearchClear are taken from their ids,
 * and the clear icon and tv_cancel get debounced click listeners calling onClearClick and
 * onCancel. unbind clears the fields and listeners and releases the activity; a second call throws
 * IllegalStateException.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class SearchTopicActivity_ViewBinding implements Unbinder {
  private SearchTopicActivity target;

  private View viewSearchClear;

  private View viewCancel;

  @UiThread
  public SearchTopicActivity_ViewBinding(final SearchTopicActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // One lookup serves both the ivSearchClear field and its click handler; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onClearClick'");
    target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    viewSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick(p0);
      }
    });
    // tv_cancel has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchClear = null;

    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
