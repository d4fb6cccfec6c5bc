/*
 * Wires the UserFeedHeader's avatar, nickname, official badge and two counter views to the layout,
 * and routes taps on the follows and fans counters to the header's click methods. The constructor
 * performs all binding, and unbind reverses it: it clears the header's fields and removes both
 * click listeners.
 */
package com.nordevan.lgd.quan.userfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class UserFeedHeader_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private UserFeedHeader target;

  /**
   * Kept only so unbind can remove the click listener later.
   */
  private View viewTvFollows;

  private View viewTvFans;

  @UiThread
  public UserFeedHeader_ViewBinding(UserFeedHeader target, View source) {
    this.target = target;

    View view;
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // A required lookup, so a layout without this id fails at bind time rather than leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.tv_follows, "field 'tvFollows' and method 'clickAllFollows'");
    target.tvFollows = Utils.castView(view, R.id.tv_follows, "field 'tvFollows'", TextView.class);
    viewTvFollows = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens the follows list only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickAllFollows();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'clickAllFans'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    viewTvFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickAllFans();
      }
    });
    target.ivOfficial = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedHeader target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvater = null;
    target.tvNick = null;
    target.tvFollows = null;
    target.tvFans = null;
    target.ivOfficial = null;

    // Removing the listeners stops the anonymous listeners, which capture target, from keeping the
    // header alive through the views.
    viewTvFollows.setOnClickListener(null);
    viewTvFollows = null;
    viewTvFans.setOnClickListener(null);
    viewTvFans = null;
  }
}
