/*
 * Binds NewsTopicActivity's views, click handlers and a divider dimension from an inflated layout,
 * and undoes those bindings on unbind. Every lookup is required, so a missing id or a wrong view
 * type fails at bind time with a message naming the field. The subscribe and open-VIP views get
 * debounced click listeners that call the activity's click methods. Both views are kept so unbind
 * can detach their listeners. unbind may run only once: it clears the activity's view fields and
 * the listeners, and a second call throws.
 */
package com.nordevan.lgd.biz.news.topic;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsTopicActivity_ViewBinding implements Unbinder {
  private NewsTopicActivity target;

  private View subscribeView;

  private View vipView;

  @UiThread
  public NewsTopicActivity_ViewBinding(final NewsTopicActivity target, View source) {
    this.target = target;

    View view;
    target.rvNewsTopic = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvNewsTopic'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivHeaderBg'", ImageView.class);
    // One lookup serves both the field and the click handler: the view is found once, then cast.
    view = Utils.findRequiredView(source, R.id.av_subscribe, "field 'avSubscribe' and method 'clickSubscribe'");
    target.avSubscribe = Utils.castView(view, R.id.av_subscribe, "field 'avSubscribe'", ActionView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'clickOpenVip'");
    target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenVip();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

    Context context = source.getContext();
    // Reads the dimension as whole pixels for the current display density.
    target.dividingHeight = context.getResources().getDimensionPixelSize(R.dimen.dividing_line_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTopicActivity target = this.target;
    // target also acts as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNewsTopic = null;
    target.titleBar = null;
    target.ivHeaderBg = null;
    target.avSubscribe = null;
    target.tvOpenVip = null;
    target.refreshLayout = null;

    subscribeView.setOnClickListener(null);
    subscribeView = null;
    vipView.setOnClickListener(null);
    vipView = null;
  }
}
