/*
 * Binds a Header's views in the ButterKnife style. The constructor looks up each required view in
 * the source hierarchy, stores typed references in the Header's fields, and attaches debounced
 * click listeners that call the Header's handler methods. It also reads colors and a drawable from
 * the source's context. Views that carry listeners are kept in this object's own fields so unbind
 * can detach them. unbind reverses this once: it nulls the Header's view fields and removes every
 * listener, and it throws if called a second time.
 */
package com.nordevan.lgd.quan.feed;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.view.FlexLayout;
import com.nordevan.lgd.quan.view.QuanTextView;

public class Header_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private Header target;

  /**
   * Kept only so unbind can remove the click listeners these views carry.
   */
  private View avatarView;
  private View nickView;
  private View subscribeView;
  private View medalLayoutView;
  private View singleView;

  private View image1View;
  private View image2View;
  private View image3View;
  private View image4View;
  private View image5View;
  private View image6View;
  private View image7View;
  private View image8View;
  private View image9View;

  /**
   * Must run on the UI thread. Every view here is required, so a missing id aborts the constructor
   * partway, with the earlier fields already set.
   */
  @UiThread
  public Header_ViewBinding(final Header target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when the id is absent, naming the field and
    // method from this description. A layout missing any of these views therefore fails at bind
    // time rather than later.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_avater, "field 'ivAvater' and method 'clickAvater'");
    // castView checks that the found view is an ImageView and fails with a similar message
    // otherwise.
    target.ivAvater = butterknife.internal.Utils.castView(view, R.id.iv_avater, "field 'ivAvater'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable task has run on the
    // main thread, so a fast double tap calls clickAvater once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickAvater();
      }
    });
    // The nickname reuses clickAvater, so tapping the name does the same as tapping the avatar.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'clickAvater'");
    target.tvNick = butterknife.internal.Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    nickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickAvater();
      }
    });
    // Views without handlers are found and cast in one call and need no field in this class.
    target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // friendView and voteView are bound as plain View, so any view type in the layout is accepted.
    target.friendView = butterknife.internal.Utils.findRequiredView(source, R.id.friend_view, "field 'friendView'");
    target.tvConent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvConent'", QuanTextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_subscribe, "field 'tvSubscribe' and method 'clickSubscribe'");
    target.tvSubscribe = butterknife.internal.Utils.castView(view, R.id.tv_subscribe, "field 'tvSubscribe'", TextView.class);
    subscribeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSubscribe();
      }
    });
    target.ivOfficial = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
    target.flexLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_flexlayout, "field 'flexLayout'", FlexLayout.class);
    // The medal layout is bound as a FrameLayout, and its clicks go to clickMedal.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_metal, "field 'layoutMetal' and method 'clickMedal'");
    target.layoutMetal = butterknife.internal.Utils.castView(view, R.id.layout_metal, "field 'layoutMetal'", FrameLayout.class);
    medalLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickMedal();
      }
    });
    target.tvMetalCnt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'tvMetalCnt'", TextView.class);
    target.tvLoc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLoc'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_single, "field 'ivSingle' and method 'clickSingle'");
    target.ivSingle = butterknife.internal.Utils.castView(view, R.id.iv_single, "field 'ivSingle'", ImageView.class);
    singleView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSingle();
      }
    });
    target.tvEndTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.voteView = butterknife.internal.Utils.findRequiredView(source, R.id.v_vote, "field 'voteView'");
    target.ivNickTag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_nick_tag, "field 'ivNickTag'", ImageView.class);
    target.tvStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvSubmitVote = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_submit_vote, "field 'tvSubmitVote'", TextView.class);
    // The nine image slots have no field on the Header. clickViewBig receives the tapped view, and
    // that argument is the only way the handler can tell which image was clicked.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image1, "method 'clickViewBig'");
    image1View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image2, "method 'clickViewBig'");
    image2View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image3, "method 'clickViewBig'");
    image3View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image4, "method 'clickViewBig'");
    image4View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image5, "method 'clickViewBig'");
    image5View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image6, "method 'clickViewBig'");
    image6View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image7, "method 'clickViewBig'");
    image7View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image8, "method 'clickViewBig'");
    image8View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_image9, "method 'clickViewBig'");
    image9View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickViewBig(v);
      }
    });

    // Colors and the link drawable are resolved once, from the source view's context;
    // ContextCompat picks the lookup suited to the platform version.
    Context context = source.getContext();
    target.unfollowTextColor = ContextCompat.getColor(context, R.color.quan_unfollow_text_color);
    target.followTextColor = ContextCompat.getColor(context, R.color.quan_blue);
    target.voteTextColor = ContextCompat.getColor(context, R.color.quan_vote_text_color);

    target.drawableLink = ContextCompat.getDrawable(context, R.drawable.quan_link);
  }

  @Override
  @CallSuper
  public void unbind() {
    Header target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as unbound even if a later step throws.
    this.target = null;

    // Only view fields are cleared; the colors and the drawable set in the constructor stay on the
    // Header.
    target.ivAvater = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvPhone = null;
    target.friendView = null;
    target.tvConent = null;
    target.tvSubscribe = null;
    target.ivOfficial = null;
    target.flexLayout = null;
    target.layoutMetal = null;
    target.tvMetalCnt = null;
    target.tvLoc = null;
    target.ivSingle = null;
    target.tvEndTime = null;
    target.voteView = null;
    target.ivNickTag = null;
    target.tvStatus = null;
    target.tvSubmitVote = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a
    // listener that captures the Header.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nickView.setOnClickListener(null);
    nickView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    medalLayoutView.setOnClickListener(null);
    medalLayoutView = null;
    singleView.setOnClickListener(null);
    singleView = null;
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    image3View.setOnClickListener(null);
    image3View = null;
    image4View.setOnClickListener(null);
    image4View = null;
    image5View.setOnClickListener(null);
    image5View = null;
    image6View.setOnClickListener(null);
    image6View = null;
    image7View.setOnClickListener(null);
    image7View = null;
    image8View.setOnClickListener(null);
    image8View = null;
    image9View.setOnClickListener(null);
    image9View = null;
  }
}
