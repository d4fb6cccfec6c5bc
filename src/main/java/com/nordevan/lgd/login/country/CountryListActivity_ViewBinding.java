/*
 * Looks up the activity's views in the given source view, assigns them to its fields and wires
 * clicks on the search view to onSearchView. unbind clears those field references and the click
 * listener. It may run only once: a second call finds the target already cleared and throws
 * IllegalStateException.
 */
package com.nordevan.lgd.login.country;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.country.view.SideBar;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class CountryListActivity_ViewBinding implements Unbinder {
  private CountryListActivity activity;

  private View searchView;

  @UiThread
  public CountryListActivity_ViewBinding(final CountryListActivity target, View source) {
    this.activity = target;

    // Each lookup throws, naming the field, if the view is missing or of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
    // Kept here rather than on the activity so unbind can detach its listener.
    searchView = Utils.findRequiredView(source, R.id.search_view, "method 'onSearchView'");
    // The debouncing listener drops rapid repeat clicks before calling onSearchView.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryListActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.titleBar = null;
    target.etKeyword = null;
    target.recyclerView = null;
    target.tvTips = null;
    target.sideBar = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
