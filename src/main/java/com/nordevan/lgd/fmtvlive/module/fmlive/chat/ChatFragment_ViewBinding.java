/*
 * Binds ChatFragment's view fields and ad click handlers to views found under a given root, and
 * undoes that binding on unbind. The constructor looks up each required view by id, assigns it to
 * the fragment, and attaches debounced click listeners that forward to onAdClick and
 * onAdCloseClick. unbind nulls those fields and detaches the listeners.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ChatFragment target;

  private View floatAdView;

  private View floatAdCloseView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.mRvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'mRvChat'", RecyclerView.class);
    target.mBottomEdit = Utils.findRequiredViewAsType(source, R.id.vg_bottom_edit, "field 'mBottomEdit'", ViewGroup.class);
    target.mEtEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'mEtEdit'", EditText.class);
    target.mAdContainerView = Utils.findRequiredViewAsType(source, R.id.float_ad_container, "field 'mAdContainerView'", ViewGroup.class);
    // The ad image is looked up once and serves both as mIvAd and as the click source for
    // onAdClick.
    view = Utils.findRequiredView(source, R.id.iv_float_ad, "field 'mIvAd' and method 'onAdClick'");
    target.mIvAd = Utils.castView(view, R.id.iv_float_ad, "field 'mIvAd'", ImageView.class);
    floatAdView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_float_ad_close, "method 'onAdCloseClick'");
    floatAdCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChat = null;
    target.mBottomEdit = null;
    target.mEtEdit = null;
    target.mAdContainerView = null;
    target.mIvAd = null;

    // Removing the listeners stops the views from holding callbacks into the fragment.
    floatAdView.setOnClickListener(null);
    floatAdView = null;
    floatAdCloseView.setOnClickListener(null);
    floatAdCloseView = null;
  }
}
