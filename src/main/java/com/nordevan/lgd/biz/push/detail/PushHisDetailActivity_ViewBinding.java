/*
 * Butter Knife binding for PushHisDetailActivity. The constructor finds each annotated view in the
 * inflated layout and assigns it to the activity's field. It then gives the download button and
 * the five share buttons a debouncing click listener that forwards to the activity's onClick. The
 * binding keeps its own references to those six buttons so that unbind() can detach their
 * listeners; unbind() also sets every view field on the activity to null. The constructor needs
 * the layout to be inflated already, and unbind() may run only once.
 */
package com.nordevan.lgd.biz.push.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class PushHisDetailActivity_ViewBinding implements Unbinder {
  private PushHisDetailActivity target;

  private View downloadView;

  /**
   * Holds the WeChat share button. It is separate from the activity's shareView field, which is
   * the whole share bar.
   */
  private View shareView;

  private View shareCircleView;

  private View shareqqView;

  private View shareWeiboView;

  private View shareDingdingView;

  @UiThread
  public PushHisDetailActivity_ViewBinding(final PushHisDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the ID, so the vip layout and the regular
    // layout must both provide all of these views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.bodyContainerView = Utils.findRequiredView(source, R.id.body_container, "field 'bodyContainerView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.vgTime = Utils.findRequiredViewAsType(source, R.id.vg_time, "field 'vgTime'", ViewGroup.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.shareView = Utils.findRequiredView(source, R.id.layout_share, "field 'shareView'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onClick'");
    downloadView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap starts only one save or share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same local view variable is reused for each button; its value is copied into a field
    // first, so unbind() can still reach that button.
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'onClick'");
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'onClick'");
    shareqqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'onClick'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_dingding, "method 'onClick'");
    shareDingdingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushHisDetailActivity target = this.target;
    // Throws on a repeated call, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.bodyContainerView = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.vgTime = null;
    target.tvTime = null;
    target.shareView = null;

    // Removing each listener drops the anonymous listener's hold on the activity, which it keeps
    // through the captured target.
    downloadView.setOnClickListener(null);
    downloadView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareqqView.setOnClickListener(null);
    shareqqView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareDingdingView.setOnClickListener(null);
    shareDingdingView = null;
  }
}
