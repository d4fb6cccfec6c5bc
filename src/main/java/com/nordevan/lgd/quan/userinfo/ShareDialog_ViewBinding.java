/*
 * Binds ShareDialog's four label and icon fields by id and wires the friend, blacklist and block
 * views to their click handlers. onViewCreated calls ButterKnife.bind, so this runs before the
 * labels are set. unbind clears the fields and removes the listeners, and a second call throws.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class ShareDialog_ViewBinding implements Unbinder {

  private ShareDialog target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View friendView;

  private View blacklistView;

  private View blockView;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'ivFriend'", ImageView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.tvBlacklist = Utils.findRequiredViewAsType(source, R.id.tv_blacklist, "field 'tvBlacklist'", TextView.class);
    target.tvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'tvBlock'", TextView.class);
    View view;
    // Each click target throws if its id is not found under source, so the dialog layout must
    // contain all three.
    view = Utils.findRequiredView(source, R.id.friend_view, "method 'onFriendViewClick'");
    friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriendViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_view, "method 'onBlacklistViewClick'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlacklistViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_view, "method 'onBlockViewClick'");
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFriend = null;
    target.tvFriend = null;
    target.tvBlacklist = null;
    target.tvBlock = null;

    // Removing the listeners drops the views' references to the dialog, which each listener holds
    // through the captured target.
    friendView.setOnClickListener(null);
    friendView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    blockView.setOnClickListener(null);
    blockView = null;
  }
}
