/*
 * Binds PriceWarnFragment's four limit fields and its confirm button with Butter Knife, on top of
 * the views bound by AbsWarnFragment_ViewBinding. The super constructor runs first. Each field is
 * then looked up, cast and stored on the fragment, and gets a TextWatcher whose afterTextChanged
 * forwards the new text to the fragment's matching handler. The confirm button gets a debounced
 * click listener. unbind undoes this in the same order and calls super.unbind last, so the base
 * bindings are released after this class's own.
 */
package com.nordevan.lgd.biz.market.warn;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class PriceWarnFragment_ViewBinding extends AbsWarnFragment_ViewBinding {
  /**
   * A separately typed reference to the fragment the base binding also holds; this class nulls its
   * own copy in unbind.
   */
  private PriceWarnFragment target;

  private View upLimitView;
  /**
   * Each watcher is kept next to its view so that unbind removes exactly the instance it added.
   */
  private TextWatcher upLimitWatcher;
  private View downLimitView;
  private TextWatcher downLimitWatcher;
  private View amountUpLimitView;
  private TextWatcher amountUpLimitWatcher;
  private View amountDownLimitView;
  private TextWatcher amountDownLimitWatcher;
  private View markerView;

  @UiThread
  public PriceWarnFragment_ViewBinding(final PriceWarnFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if et_upper_limit is missing. The returned View is cast to EditText
    // for the field, and to TextView to attach the watcher.
    view = Utils.findRequiredView(source, R.id.et_upper_limit, "field 'etUpperLimit' and method 'onUpLimitChanged'");
    target.etUpperLimit = Utils.castView(view, R.id.et_upper_limit, "field 'etUpperLimit'", EditText.class);
    upLimitView = view;
    upLimitWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only afterTextChanged forwards anything; castParam passes the Editable on as the
        // CharSequence the handler declares.
        target.onUpLimitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onUpLimitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(upLimitWatcher);
    view = Utils.findRequiredView(source, R.id.et_downer_limit, "field 'etDownerLimit' and method 'onDownLimitChanged'");
    target.etDownerLimit = Utils.castView(view, R.id.et_downer_limit, "field 'etDownerLimit'", EditText.class);
    downLimitView = view;
    downLimitWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onDownLimitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onDownLimitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(downLimitWatcher);
    view = Utils.findRequiredView(source, R.id.et_amount_up_limit, "field 'etAmountUpLimit' and method 'onAmountUpLimitChanged'");
    target.etAmountUpLimit = Utils.castView(view, R.id.et_amount_up_limit, "field 'etAmountUpLimit'", EditText.class);
    amountUpLimitView = view;
    amountUpLimitWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Editing the up percentage runs onAmountUpLimitChanged. That handler may call setText on
        // etUpperLimit, which fires that field's watcher above.
        target.onAmountUpLimitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onAmountUpLimitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(amountUpLimitWatcher);
    view = Utils.findRequiredView(source, R.id.et_amount_down_limit, "field 'etAmountDownLimit' and method 'onAmountDownLimitChanged'");
    target.etAmountDownLimit = Utils.castView(view, R.id.et_amount_down_limit, "field 'etAmountDownLimit'", EditText.class);
    amountDownLimitView = view;
    amountDownLimitWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAmountDownLimitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onAmountDownLimitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(amountDownLimitWatcher);
    view = Utils.findRequiredView(source, R.id.av_add_ok, "method 'clickAddOk'");
    markerView = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous click's handling
    // is still pending on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddOk();
      }
    });
  }

  @Override
  public void unbind() {
    PriceWarnFragment target = this.target;
    // Throws if unbind already ran, so nothing is released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUpperLimit = null;
    target.etDownerLimit = null;
    target.etAmountUpLimit = null;
    target.etAmountDownLimit = null;

    ((TextView) upLimitView).removeTextChangedListener(upLimitWatcher);
    // Each watcher is removed before its references are dropped. Dropping them first would leave
    // listeners on the views calling into a fragment whose fields are null.
    upLimitWatcher = null;
    upLimitView = null;
    ((TextView) downLimitView).removeTextChangedListener(downLimitWatcher);
    downLimitWatcher = null;
    downLimitView = null;
    ((TextView) amountUpLimitView).removeTextChangedListener(amountUpLimitWatcher);
    amountUpLimitWatcher = null;
    amountUpLimitView = null;
    ((TextView) amountDownLimitView).removeTextChangedListener(amountDownLimitWatcher);
    amountDownLimitWatcher = null;
    amountDownLimitView = null;
    markerView.setOnClickListener(null);
    markerView = null;

    // The base bindings are released last, after every view held here has been detached.
    super.unbind();
  }
}
