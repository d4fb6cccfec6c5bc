/*
 * Binds the header text view of NewCollectionAdapter.TopTitleViewHolder from the tv_header_title
 * id and clears it on unbind, which throws if called a second time.
 */
package com.nordevan.lgd.biz.news.audio.collection.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class NewCollectionAdapter$TopTitleViewHolder_ViewBinding implements Unbinder {
  private NewCollectionAdapter.TopTitleViewHolder target;

  @UiThread
  public NewCollectionAdapter$TopTitleViewHolder_ViewBinding(
      NewCollectionAdapter.TopTitleViewHolder target, View source) {
    this.target = target;

    // The field is named tvTitle but is filled from tv_header_title; a missing id fails here with
    // an exception naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCollectionAdapter.TopTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
