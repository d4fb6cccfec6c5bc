/*
 * Injects SearchActivity's views, click handlers and resources, and undoes the view part in
 * unbind. The constructor looks up the five required views by id and casts each to its field type.
 * It wires iv_back and btn_search to debounced listeners calling clickBack and clickSearch, and
 * reads the padding dimension and hot-tag drawable from the source's resources.
 */
package com.nordevan.lgd.quan.search;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.taggroup.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewIvBack;

  private View viewBtnSearch;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, with the quoted
    // field name in the message.
    target.tgTags = Utils.findRequiredViewAsType(source, R.id.tg_tags, "field 'tgTags'", TagGroup.class);
    target.etWords = Utils.findRequiredViewAsType(source, R.id.et_words, "field 'etWords'", EditText.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'clickSearch'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch();
      }
    });
    Context context = source.getContext();
    // Pixel size of the dimension resource, the padding used between the hot icon and the tag
    // text.
    target.contentPadding = context.getResources().getDimensionPixelSize(R.dimen.quan_content_padding);
    target.drawHot = ContextCompat.getDrawable(context, R.drawable.quan_search_hot);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The resource fields contentPadding and drawHot are not reset; only views and listeners are
    // released.
    target.tgTags = null;
    target.etWords = null;
    target.rvSearchResult = null;
    target.refreshLayout = null;
    target.tvHotTitle = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
