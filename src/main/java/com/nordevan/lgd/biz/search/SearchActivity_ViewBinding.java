/*
 * Wires SearchActivity's view fields and listeners to its layout and undoes that wiring on unbind.
 * The constructor finds each view by id and assigns it to an activity field. It also attaches a
 * text watcher and two click listeners that call back into the activity. The views and the watcher
 * are kept so that unbind can detach exactly what was attached.
 */
package com.nordevan.lgd.biz.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View etSearchView;

  private TextWatcher etSearchTextWatcher;

  private View btnOkView;

  private View ivClearView;

  /**
   * Each required lookup fails with the quoted field description if the id is missing or the view
   * has the wrong type, so the layout must provide all six ids.
   */
  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusBar'");
    target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
    target.tvTitleBack = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_back, "field 'tvTitleBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'searchChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged forwards, to searchChanged; the before and after callbacks do nothing.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.searchChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a rapid double
    // tap on the button starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clickClear'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClear();
      }
    });
  }

  /**
   * A second call throws because the first sets target to null; the activity fields are cleared
   * first, then the watcher and click listeners are removed from the stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.headerView = null;
    target.tvTitleBack = null;
    target.etSearch = null;
    target.btnOk = null;
    target.ivClear = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
