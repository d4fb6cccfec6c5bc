/*
 * Connects a MenuFragment to its inflated layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. It also wires four click targets to fragment methods
 * through debounced listeners and reads the avatar size. unbind() reverses this by nulling those
 * fields and removing the listeners; it may run only once, because a second call throws.
 */
package com.nordevan.lgd.biz.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.AnimFlipLayout;
import com.nordevan.lgd.view.actionview.ActionView;

import pl.droidsonroids.gif.GifImageView;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, which uses null to tell that bindings were
   * already cleared.
   */
  private MenuFragment target;

  /**
   * These four click views are held here so unbind can still reach them after the fragment's
   * fields are cleared. The btn_test, layout_search and layout_personal views have no matching
   * field on the fragment at all.
   */
  private View liveMenuView;

  private View testView;

  private View searchView;

  private View personalView;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment fragment, View source) {
    this.target = fragment;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text names the field in that error message.
    fragment.layoutNoDataRoot = Utils.findRequiredViewAsType(source, R.id.layout_no_data_root, "field 'layoutNoDataRoot'", ConstraintLayout.class);
    View view;
    // This one view is both stored as ivLiveMenu and made clickable, so it is looked up once,
    // cast, and the same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_live_menu, "field 'ivLiveMenu' and method 'clickLiveMenu'");
    fragment.ivLiveMenu = Utils.castView(view, R.id.iv_live_menu, "field 'ivLiveMenu'", GifImageView.class);
    liveMenuView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a double tap calls clickLiveMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.clickLiveMenu();
      }
    });

    fragment.ivVipElite = Utils.findRequiredViewAsType(source, R.id.iv_vip_elite, "field 'ivVipElite'", GifImageView.class);
    fragment.ivNavMenu = Utils.findRequiredViewAsType(source, R.id.iv_nav_menu, "field 'ivNavMenu'", ImageView.class);
    fragment.imgUnread = Utils.findRequiredViewAsType(source, R.id.img_unread, "field 'imgUnread'", ImageView.class);
    fragment.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    fragment.flipLayout = Utils.findRequiredViewAsType(source, R.id.fl_hotwords, "field 'flipLayout'", AnimFlipLayout.class);

    fragment.gif_menu = Utils.findRequiredViewAsType(source, R.id.gif_menu, "field 'gif_menu'", GifImageView.class);
    // Looked up without a type check, so flashMenuOpen and imgSpringBg are plain View references.
    fragment.flashMenuOpen = Utils.findRequiredView(source, R.id.img_flash_menu_open, "field 'flashMenuOpen'");

    fragment.imgSpringBg = Utils.findRequiredView(source, R.id.img_spring_bg, "field 'imgSpringBg'");
    fragment.avSearch = Utils.findRequiredViewAsType(source, R.id.av_search, "field 'avSearch'", ActionView.class);
    fragment.gifLion = Utils.findRequiredViewAsType(source, R.id.iv_lion, "field 'gifLion'", ImageView.class);
    // Bound only for its click; the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'btn_test'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.btn_test();
      }
    });

    view = Utils.findRequiredView(source, R.id.layout_search, "method 'clickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.clickSearch();
      }
    });

    view = Utils.findRequiredView(source, R.id.layout_personal, "method 'clickPersonal'");
    personalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.clickPersonal();
      }
    });

    // avatarSize is in pixels, read from the profile_avatar_size dimension through the source
    // view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    fragment.avatarSize = res.getDimensionPixelSize(R.dimen.profile_avatar_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment fragment = this.target;
    // Guards against a second unbind, since target is cleared right after this check.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.layoutNoDataRoot = null;
    fragment.ivLiveMenu = null;
    fragment.ivVipElite = null;
    fragment.ivNavMenu = null;
    fragment.imgUnread = null;
    fragment.ivAvatar = null;
    fragment.flipLayout = null;
    fragment.gif_menu = null;
    fragment.flashMenuOpen = null;
    fragment.imgSpringBg = null;
    fragment.avSearch = null;
    fragment.gifLion = null;
    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through the anonymous click classes.
    liveMenuView.setOnClickListener(null);
    liveMenuView = null;
    testView.setOnClickListener(null);
    testView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    personalView.setOnClickListener(null);
    personalView = null;
  }
}
