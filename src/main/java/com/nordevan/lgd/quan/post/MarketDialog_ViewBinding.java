/*
 * Wires MarketDialog's view fields to the views under a source view, failing with the given field
 * description when a required id is missing, and routes afterTextChanged on et_keyword to
 * onKeywordChanged. unbind undoes this once: it nulls the fields and removes the watcher, and a
 * second call throws IllegalStateException.
 */
package com.nordevan.lgd.quan.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class MarketDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is how a second unbind is detected.
   */
  private MarketDialog target;

  /**
   * The keyword view and its watcher are kept so unbind can remove that exact watcher.
   */
  private View viewEtKeyword;

  private TextWatcher viewEtKeywordTextWatcher;

  @UiThread
  public MarketDialog_ViewBinding(final MarketDialog target, View source) {
    this.target = target;

    target.selectedView = Utils.findRequiredView(source, R.id.selected_view, "field 'selectedView'");
    target.rvDelete = Utils.findRequiredViewAsType(source, R.id.rv_delete, "field 'rvDelete'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_keyword, "field 'etKeyword' and method 'onKeywordChanged'");
    target.etKeyword = Utils.castView(view, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    viewEtKeyword = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
    // onKeywordChanged; the other two methods are empty.
    viewEtKeywordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam casts the Editable to CharSequence, the parameter type onKeywordChanged takes.
        target.onKeywordChanged(Utils.castParam(p0, "afterTextChanged", 0, "onKeywordChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtKeywordTextWatcher);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the dialog no longer holds these views after unbind.
    target.selectedView = null;
    target.rvDelete = null;
    target.etKeyword = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.tvFinish = null;

    ((TextView) viewEtKeyword).removeTextChangedListener(viewEtKeywordTextWatcher);
    viewEtKeywordTextWatcher = null;
    viewEtKeyword = null;
  }
}
