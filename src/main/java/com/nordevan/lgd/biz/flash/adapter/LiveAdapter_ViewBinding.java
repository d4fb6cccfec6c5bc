/*
 * Fills LiveAdapter's resource fields (a font int array, text colors, pixel sizes and icon
 * drawables) from a Context's resources at construction time. No views or listeners are bound, so
 * unbind has nothing to release. The View constructor only forwards the view's context to the
 * Context constructor. The drawables come in a normal set and a matching VIP set, and the adapter
 * can pick between the two.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

/**
 * A [butterknife.Unbinder] for LiveAdapter
 *
 * @see LiveAdapter
 */
public class LiveAdapter_ViewBinding implements Unbinder {

  /**
   * Constructor, calls [.LiveAdapter_ViewBinding] with context.
   *
   * @param target - Target instance.
   * @param source - Source View implementation.
   */
  @Deprecated
  @UiThread
  public LiveAdapter_ViewBinding(LiveAdapter target, View source) {
    // Delegates to the Context constructor; the source view is used only for its context.
    this(target, source.getContext());
  }

  /**
   * Constructor, directly finds resources.
   *
   * @param target - Target instance.
   * @param context - View-providing [Context].
   */
  @UiThread
  public LiveAdapter_ViewBinding(LiveAdapter target, Context context) {
    super();
    Resources resources = context.getResources();
    // Reads an integer array resource as is; its length and meaning are whatever the array
    // resource defines.
    target.flashFont = resources.getIntArray(R.array.flash_font);
    target.importantTitleColor = ContextCompat.getColor(context, R.color.flash_important_title_color);
    target.importantContentColor = ContextCompat.getColor(context, R.color.flash_important_content_color);
    target.normalTitleColor = ContextCompat.getColor(context, R.color.flash_normal_title_color);
    target.normalContentColor = ContextCompat.getColor(context, R.color.flash_normal_content_color);
    target.normalRemarkTextColor = ContextCompat.getColor(context, R.color.flash_time_color);
    target.vipReamrkTextColor = ContextCompat.getColor(context, R.color.vip_flash_text_color);
    // getDimensionPixelSize rounds to an int, for example 10.5 px becomes 11, while mainTextSize
    // uses getDimension and keeps the float 10.5.
    target.remarkMargin = resources.getDimensionPixelSize(R.dimen.remark_margin);
    target.radius = resources.getDimensionPixelSize(R.dimen.news_small_image_radius);
    target.mainTextSize = resources.getDimension(R.dimen.flash_main_text_size);
    // Each drawable is loaded through ContextCompat, which works across API levels.
    target.readMore = ContextCompat.getDrawable(context, R.drawable.flash_link_more);
    target.remarkText = ContextCompat.getDrawable(context, R.drawable.remark_text);
    target.remarkLink = ContextCompat.getDrawable(context, R.drawable.remark_earth);
    target.remarkImg = ContextCompat.getDrawable(context, R.drawable.remark_img);
    target.remarkVideo = ContextCompat.getDrawable(context, R.drawable.remark_video);
    target.remarkMarket = ContextCompat.getDrawable(context, R.drawable.remark_data);
    target.drawVipLockPlaceholder = ContextCompat.getDrawable(context, R.drawable.vip_lock_placeholder);
    // This begins the VIP icon set, which parallels the normal remark icons above field for field.
    target.remarkVipText = ContextCompat.getDrawable(context, R.drawable.remark_vip_text);
    target.remarkVipLink = ContextCompat.getDrawable(context, R.drawable.remark_vip_link);
    target.remarkVipImg = ContextCompat.getDrawable(context, R.drawable.remark_vip_image_text);
    target.remarkVipVideo = ContextCompat.getDrawable(context, R.drawable.remark_vip_video);
    target.remarkVipMarket = ContextCompat.getDrawable(context, R.drawable.remark_vip_market);
  }

  /**
   * The body is empty because the constructor assigns only resource values and keeps no view
   * references or listeners to clear.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
