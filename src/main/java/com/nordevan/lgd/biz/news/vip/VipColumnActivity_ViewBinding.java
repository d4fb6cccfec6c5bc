/*
 * Fills each @BindView field of VipColumnActivity from a source view tree, and sets them all back
 * to null on unbind. Each lookup goes through Utils.findRequiredViewAsType, which needs the id to
 * be present with the stated type and uses the quoted field name in its error. unbind clears the
 * held activity first, so a second call throws instead of nulling again.
 */
package com.nordevan.lgd.biz.news.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.StatusBarToolbarView;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;
import skin.support.widget.SkinCompatToolbar;

public class VipColumnActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; it is null afterwards.
   */
  private VipColumnActivity target;

  /**
   * Writes the activity's fields directly, so those fields must be visible within this package.
   */
  @UiThread
  public VipColumnActivity_ViewBinding(VipColumnActivity target, View source) {
    this.target = target;

    // Every id here must exist in the source tree; a missing one fails the whole bind.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", StatusBarToolbarView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", SuperImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.imgBottom = Utils.findRequiredViewAsType(source, R.id.img_bottom, "field 'imgBottom'", ImageView.class);
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", ConstraintLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SkinCompatToolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", SkinMaterialCollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipColumnActivity target = this.target;
    // A second unbind is rejected with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbind.
    target.imgBg = null;
    target.tb = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvMore = null;
    target.tvDesc = null;
    target.imgBottom = null;
    target.viewTop = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.radioGroup = null;
    target.scrollView = null;
    target.viewPager = null;
  }
}
