/*
 * Binds the views of VideoChannelActivity from a source view and wires two of them to its
 * clickSubscribe method. The constructor assigns each required view to a target field after
 * checking its type. It keeps the two clickable views, the image at im_type and the action view at
 * av_subscribe, for unbind. unbind clears every view field on the target and detaches both click
 * listeners; it can run only once, and a second call throws.
 */
package com.nordevan.lgd.biz.news.video.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.view.actionview.ActionView;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;
import skin.support.widget.SkinCompatToolbar;

public class VideoChannelActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to reject a repeated call.
   */
  private VideoChannelActivity target;

  /**
   * Retained so unbind can still remove the listener after the target's imType field has been
   * cleared.
   */
  private View imTypeView;

  private View subscribeView;

  @UiThread
  public VideoChannelActivity_ViewBinding(final VideoChannelActivity target, View source) {
    this.target = target;

    View view;
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", SuperImageView.class);
    // One lookup serves both the field and the click handler: the view is found once, cast to
    // ImageView, then given a debounced listener.
    view = Utils.findRequiredView(source, R.id.im_type, "field 'imType' and method 'clickSubscribe'");
    target.imType = Utils.castView(view, R.id.im_type, "field 'imType'", ImageView.class);
    imTypeView = view;
    // Clicks on this image and on the subscribe action view below both end in clickSubscribe, each
    // filtered by the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe();
      }
    });
    // Each lookup fails at once if the id is missing or the view is not of the requested class, so
    // layout changes must keep these ids and types.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.tvDescMore = Utils.findRequiredViewAsType(source, R.id.tv_desc_more, "field 'tvDescMore'", TextView.class);
    target.imgBottom = Utils.findRequiredViewAsType(source, R.id.img_bottom, "field 'imgBottom'", ImageView.class);
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", ConstraintLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SkinCompatToolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", SkinMaterialCollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    // The view at av_subscribe is first looked up untyped, so the same View can keep the listener,
    // and then cast to ActionView for the field.
    view = Utils.findRequiredView(source, R.id.av_subscribe, "field 'avSubscribe' and method 'clickSubscribe'");
    target.avSubscribe = Utils.castView(view, R.id.av_subscribe, "field 'avSubscribe'", ActionView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChannelActivity target = this.target;
    // Guards against a double unbind; the target is detached before any of its fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgHead = null;
    target.imType = null;
    target.tvName = null;
    target.tvMore = null;
    target.tvDesc = null;
    target.tvNumber = null;
    target.tvHot = null;
    target.tvDescMore = null;
    target.imgBottom = null;
    target.viewTop = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.rvList = null;
    target.layoutLoading = null;
    target.refreshLayout = null;
    target.avSubscribe = null;

    // Listeners are removed through the retained references, because the target's fields are
    // already null.
    imTypeView.setOnClickListener(null);
    imTypeView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
  }
}
