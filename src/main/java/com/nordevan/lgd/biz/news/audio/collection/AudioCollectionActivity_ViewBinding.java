/*
 * Connects an AudioCollectionActivity to the views of its layout and releases them again. The
 * constructor looks up twenty views by id under the given root view, checks each one and casts it
 * to the field's declared type, then loads two drawables through the root view's context. unbind
 * may run only once. It drops the binding's own reference first, then sets every view field on the
 * activity back to null, while the two drawable fields keep their values.
 */
package com.nordevan.lgd.biz.news.audio.collection;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;

public class AudioCollectionActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private AudioCollectionActivity target;

  @UiThread
  public AudioCollectionActivity_ViewBinding(AudioCollectionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from the source
    // tree or the view is not of the requested class, so a layout lacking any of these ids stops
    // binding at that line.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.imType = Utils.findRequiredViewAsType(source, R.id.im_type, "field 'imType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ly = Utils.findRequiredViewAsType(source, R.id.ly, "field 'ly'", LinearLayout.class);
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", ConstraintLayout.class);
    target.tvTimeType = Utils.findRequiredViewAsType(source, R.id.tv_time_type, "field 'tvTimeType'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", SkinMaterialCollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lyTop = Utils.findRequiredViewAsType(source, R.id.ly_top, "field 'lyTop'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);

    // The drawables are resolved against the context the source view was created with.
    Context context = source.getContext();
    // imgPlay and imgStop get the audio_top_play and audio_top_stop drawables; unbind does not
    // reset these two fields.
    target.imgPlay = ContextCompat.getDrawable(context, R.drawable.audio_top_play);
    target.imgStop = ContextCompat.getDrawable(context, R.drawable.audio_top_stop);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local first lets the method null this.target and still reach the
    // activity's fields.
    AudioCollectionActivity target = this.target;
    // A repeated call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields set in the constructor are cleared, in the same order, so the activity
    // stops referring to views of the released layout.
    target.imgHead = null;
    target.imType = null;
    target.tvName = null;
    target.tvId = null;
    target.ly = null;
    target.viewTop = null;
    target.tvTimeType = null;
    target.tvSearch = null;
    target.tvPlay = null;
    target.rvList = null;
    target.layoutLoading = null;
    target.refreshLayout = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.imgBg = null;
    target.toolbar = null;
    target.lyTop = null;
    target.tvMore = null;
  }
}
