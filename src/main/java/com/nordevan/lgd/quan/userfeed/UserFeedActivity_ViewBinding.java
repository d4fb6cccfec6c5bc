/*
 * Connects UserFeedActivity's annotated fields and click methods to views under the source view.
 * Each field is looked up by id and type-checked, and each clickable view gets a debouncing
 * listener that calls the matching activity method. Colors and the segment height are then read
 * from the source view's resources. unbind undoes this by clearing the activity's view fields and
 * detaching every listener, and it may run only once.
 */
package com.nordevan.lgd.quan.userfeed;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserFeedActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the guard against a second call.
   */
  private UserFeedActivity target;

  /**
   * Clickable views are kept only so unbind can detach their listeners.
   */
  private View viewAddPost;

  private View viewFollowStatus;

  private View viewFollow;

  private View viewFans;

  private View viewContents;

  private View viewAccomplish;

  private View viewFollowTitle;

  private View viewFansTitle;

  @UiThread
  public UserFeedActivity_ViewBinding(final UserFeedActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is missing or the view has
    // another type.
    target.ivVipTag = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'ivVipTag'", ImageView.class);
    // Views that are both a field and a click target are found once, cast for the field, kept, and
    // then given their listener.
    view = Utils.findRequiredView(source, R.id.tv_add_post, "field 'tvAddPost' and method 'clickAddPost'");
    target.tvAddPost = Utils.castView(view, R.id.tv_add_post, "field 'tvAddPost'", TextView.class);
    viewAddPost = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one, so
    // rapid taps do not start PostActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPost();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvMedalWall = Utils.findRequiredViewAsType(source, R.id.rv_medal_wall, "field 'rvMedalWall'", RecyclerView.class);
    target.rvUserFeeds = Utils.findRequiredViewAsType(source, R.id.rv_userfeeds, "field 'rvUserFeeds'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_status, "field 'tvFollowStatus' and method 'clickFolow'");
    target.tvFollowStatus = Utils.castView(view, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
    viewFollowStatus = view;
    // Taps on the follow button call clickFolow, which decides from the stored follow status
    // whether anything happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFolow();
      }
    });
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", ImageView.class);
    target.ivOfficial = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'tvMedalCount'", TextView.class);
    target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivHeaderBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'clickUserFollow'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'clickUserFans'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserFans();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contents, "field 'tvContents' and method 'clickContents'");
    target.tvContents = Utils.castView(view, R.id.tv_contents, "field 'tvContents'", TextView.class);
    viewContents = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContents();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accomplish, "field 'tvAccomplish' and method 'clickAccomplish'");
    target.tvAccomplish = Utils.castView(view, R.id.tv_accomplish, "field 'tvAccomplish'", TextView.class);
    viewAccomplish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccomplish();
      }
    });
    // The two title views have no field; each only gets a listener that shares its method with the
    // count next to it.
    view = Utils.findRequiredView(source, R.id.tv_follow_title, "method 'clickUserFollow'");
    viewFollowTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_title, "method 'clickUserFans'");
    viewFansTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserFans();
      }
    });
    // Colors and the dimension are resolved through the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.selColor = ContextCompat.getColor(context, R.color.quan_blue);
    target.unselColor = ContextCompat.getColor(context, R.color.quan_color_unsel);
    target.black = ContextCompat.getColor(context, R.color.quan_white_black_bg_night);
    // getDimensionPixelSize converts the dimension to a whole number of pixels for the spacer and
    // margin arithmetic.
    target.segmentHeight = res.getDimensionPixelSize(R.dimen.quan_feed_segment_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard holds even if a later step throws.
    this.target = null;

    target.ivVipTag = null;
    target.tvAddPost = null;
    target.refreshLayout = null;
    target.rvMedalWall = null;
    target.rvUserFeeds = null;
    target.tvFollowStatus = null;
    target.ivAvater = null;
    target.ivOfficial = null;
    target.tvNick = null;
    target.tvMedalCount = null;
    target.ivHeaderBg = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.tvContents = null;
    target.tvAccomplish = null;

    // Listeners are removed so the views no longer reach the activity through their click
    // callbacks.
    viewAddPost.setOnClickListener(null);
    viewAddPost = null;
    viewFollowStatus.setOnClickListener(null);
    viewFollowStatus = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewContents.setOnClickListener(null);
    viewContents = null;
    viewAccomplish.setOnClickListener(null);
    viewAccomplish = null;
    viewFollowTitle.setOnClickListener(null);
    viewFollowTitle = null;
    viewFansTitle.setOnClickListener(null);
    viewFansTitle = null;
  }
}
