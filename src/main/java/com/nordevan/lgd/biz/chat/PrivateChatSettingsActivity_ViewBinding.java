package com.nordevan.lgd.biz.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class PrivateChatSettingsActivity_ViewBinding implements Unbinder {
  private PrivateChatSettingsActivity target;

  @UiThread
  public PrivateChatSettingsActivity_ViewBinding(PrivateChatSettingsActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType fail with a message
    // naming the field, so these layout ids must stay in place.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.blacklist_switch, "field 'blacklistSwitch' and method 'onBlacklistClick'");
    target.blacklistSwitch = Utils.castView(view, R.id.blacklist_switch, "field 'blacklistSwitch'", SwitchCompat.class);
    blacklistSwitchView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap runs onBlacklistClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam turns the clicked View into the SwitchCompat parameter that the handler
        // declares.
        target.onBlacklistClick(Utils.castParam(v, "doClick", 0, "onBlacklistClick", 0, SwitchCompat.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.block_switch, "field 'blockSwitch' and method 'onBlockClick'");
    target.blockSwitch = Utils.castView(view, R.id.block_switch, "field 'blockSwitch'", SwitchCompat.class);
    blockSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlockClick(Utils.castParam(v, "doClick", 0, "onBlockClick", 0, SwitchCompat.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onDeleteClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onAddClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick(v);
      }
    });
    // user_info_view has no activity field, only a click handler, so just its View is kept here.
    view = Utils.findRequiredView(source, R.id.user_info_view, "method 'onUserInfoClick'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserInfoClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateChatSettingsActivity target = this.target;
    // target is null only after an earlier unbind, which is what this check detects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.blacklistSwitch = null;
    target.blockSwitch = null;
    target.tvDelete = null;
    target.tvAdd = null;

    // Each listener captured the activity from the constructor, so clearing the listeners releases
    // that reference from the views.
    blacklistSwitchView.setOnClickListener(null);
    blacklistSwitchView = null;
    blockSwitchView.setOnClickListener(null);
    blockSwitchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    addView.setOnClickListener(null);
    addView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }

  private View blacklistSwitchView;

  private View blockSwitchView;

  private View deleteView;

  private View addView;

  private View userInfoView;
}
