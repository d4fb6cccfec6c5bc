package com.nordevan.lgd.quan.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.view.TabLayout;

/**
 * Binds quan_fragment's title, account alert, message and search icons, tabs and pager to
 * QuanFragment, and its three clicks (message menu, search, account alert).
 */
public class QuanFragment_ViewBinding implements Unbinder {
  private QuanFragment target;

  private View viewIvMessage;
  private View viewIvSearch;
  private View viewTvAccountAlert;

  @UiThread
  public QuanFragment_ViewBinding(final QuanFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_account_alert, "field 'tvAccountAlert' and method 'clickAlert'");
    target.tvAccountAlert = Utils.castView(view, R.id.tv_account_alert, "field 'tvAccountAlert'", TextView.class);
    viewTvAccountAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'clickMessage'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewIvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'clickSearch'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpQuan = Utils.findRequiredViewAsType(source, R.id.vp_quan, "field 'vpQuan'", NoAnimViewPager.class);
    target.menuTextsize = source.getContext().getResources().getDimensionPixelSize(R.dimen.menu_text_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAccountAlert = null;
    target.ivMessage = null;
    target.tabLayout = null;
    target.vpQuan = null;

    viewTvAccountAlert.setOnClickListener(null);
    viewTvAccountAlert = null;
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
