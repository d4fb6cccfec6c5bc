/*
 * Connects ResultFragment to its layout. The constructor looks up the tab container, tab layout,
 * pager and sort icon by id and stores them in the fragment. It also routes clicks on the sort
 * icon to clickSort through a debouncing listener. unbind clears those fields and the listener,
 * and it may run only once.
 */
package com.nordevan.lgd.biz.search.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

public class ResultFragment_ViewBinding implements Unbinder {
  private ResultFragment target;

  private View sortView;

  @UiThread
  public ResultFragment_ViewBinding(final ResultFragment target, View source) {
    this.target = target;

    View view;
    target.tabContainer = Utils.findRequiredView(source, R.id.tab_container, "field 'tabContainer'");
    target.tabResult = Utils.findRequiredViewAsType(source, R.id.tab_result, "field 'tabResult'", MessageTabLayout.class);
    target.vpResult = Utils.findRequiredViewAsType(source, R.id.vp_result, "field 'vpResult'", ViewPager.class);
    // One lookup serves both the ivSort field and the click handler. castView checks that the view
    // is an ImageView before it is assigned.
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'clickSort'");
    target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    // Kept separately so unbind can detach the listener after the fragment field is cleared.
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSort();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabContainer = null;
    target.tabResult = null;
    target.vpResult = null;
    target.ivSort = null;

    // Detaching the listener drops its reference to the fragment.
    sortView.setOnClickListener(null);
    sortView = null;
  }
}
