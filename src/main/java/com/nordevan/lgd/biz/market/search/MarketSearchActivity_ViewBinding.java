/*
 * Generated-style view binding for MarketSearchActivity: the constructor looks up its views,
 * assigns them to the activity's fields, and wires the keyword text watcher and the delete-all and
 * cancel click handlers. It then loads the padding dimension and hot-tag drawable from resources.
 * unbind reverses this by clearing the view fields and detaching every listener. The watcher and
 * the two clickable views are kept in fields because unbind needs them.
 */
package com.nordevan.lgd.biz.market.search;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.taggroup.TagGroup;

public class MarketSearchActivity_ViewBinding implements Unbinder {
  private MarketSearchActivity target;

  private View viewEtSearch;

  private TextWatcher viewEtSearchTextWatcher;

  private View viewIvDeleteAll;

  private View viewBtnCancel;

  @UiThread
  public MarketSearchActivity_ViewBinding(final MarketSearchActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up as required and then cast to EditText. The description string names
    // the field and method for the failure message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'searchKeywordChanged'");
    target.etSearch = Utils.findOptionalViewAsType(view, R.id.et_search, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    // Only afterTextChanged forwards, passing the Editable cast to CharSequence, so the search
    // runs once per edit after the text is final.
    viewEtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.searchKeywordChanged(Utils.castParam(editable, "afterTextChanged", 0, "searchKeywordChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
    target.tgHots = Utils.findRequiredViewAsType(source, R.id.tg_hots, "field 'tgHots'", TagGroup.class);
    target.tgHis = Utils.findRequiredViewAsType(source, R.id.tg_his, "field 'tgHis'", TagGroup.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvSearchResult'", RecyclerView.class);
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
    View deleteAllButton;
    deleteAllButton = Utils.findRequiredView(source, R.id.iv_delete_all, "method 'clickDeleteAll'");
    viewIvDeleteAll = deleteAllButton;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the activity
    // handler.
    deleteAllButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDeleteAll();
      }
    });
    View cancelButton;
    cancelButton = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    viewBtnCancel = cancelButton;
    cancelButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancel();
      }
    });
    Context context;
    context = source.getContext();
    // Resources are resolved from the source view's context, after all view lookups have
    // succeeded.
    target.padding = context.getResources().getDimensionPixelSize(R.dimen.content_padding);
    target.drawHot = ContextCompat.getDrawable(context, R.drawable.hot_tag_add);
  }

  /**
   * Calling it a second time throws, because target is cleared first. drawHot and padding are left
   * assigned, while the view fields and listeners are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarketSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tgHots = null;
    target.tgHis = null;
    target.rvSearchResult = null;
    target.tvHotTitle = null;

    ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
    viewEtSearchTextWatcher = null;
    viewEtSearch = null;
    viewIvDeleteAll.setOnClickListener(null);
    viewIvDeleteAll = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
