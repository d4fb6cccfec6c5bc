/*
 * Wires BindMobileActivity's fields and handlers to its layout views. The constructor finds each
 * required view, casts it into the target's field, and attaches listeners that forward to the
 * activity's methods. The phone, code and password fields get text watchers that call the matching
 * text-changed handler. Clicks on the code button, eye icon, submit button and country selector go
 * through debouncing listeners. The views that carry listeners are kept so unbind can detach
 * exactly what was attached and then clear the target's fields; unbind may run once, and a second
 * call throws.
 */
package com.nordevan.lgd.login.person.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class BindMobileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private BindMobileActivity target;

  /**
   * Each view that got a listener is kept with its watcher so unbind removes that same watcher;
   * views without listeners live only in the target's fields.
   */
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View codeView;
  private TextWatcher codeWatcher;
  private View sendCodeView;
  private View passwordView;
  private TextWatcher passwordWatcher;
  private View showPwView;
  private View ensureView;
  private View countryView;

  /**
   * source must already contain every id used here; findRequiredView and castView throw
   * IllegalStateException, quoting the description string, when a view is missing or has the wrong
   * type.
   */
  @UiThread
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    View view;
    // The same et_phone view fills etPhone and carries the watcher, so the description names both
    // the field and the handler.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onPhoneTextChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    phoneView = view;
    // Only onTextChanged forwards, and it drops its arguments, since the handler rereads all three
    // fields itself.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'onCodeTextChanged'");
    target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
    codeView = view;
    codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCodeTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeWatcher);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_identifying_code, "field 'btnCode' and method 'onCodeClick'");
    target.btnCode = Utils.castView(view, R.id.get_identifying_code, "field 'btnCode'", TextView.class);
    sendCodeView = view;
    // DebouncingOnClickListener drops clicks that come too close after one already being handled,
    // so a quick double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_new_pw, "field 'etPassword' and method 'onPasswordTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_new_pw, "field 'etPassword'", EditText.class);
    passwordView = view;
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'onShowPwClick'");
    target.ivShowPw = Utils.castView(view, R.id.iv_show_pw, "field 'ivShowPw'", ImageView.class);
    showPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPwClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onClick'");
    target.btnEnsure = Utils.castView(view, R.id.btn_ensure, "field 'btnEnsure'", ActionView.class);
    ensureView = view;
    // Submit clicks are debounced as well, keeping a quick double tap from starting two bind
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCodeArea = Utils.findRequiredViewAsType(source, R.id.tv_code_area, "field 'tvCodeArea'", TextView.class);
    // This view has no field in the target, only a click handler, so it is looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.select_country_code_view, "method 'onCountryCodeClick'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryCodeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileActivity target = this.target;
    // Stops a second unbind, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.titleBar = null;
    target.etPhone = null;
    target.etCode = null;
    target.countDown = null;
    target.btnCode = null;
    target.etPassword = null;
    target.ivShowPw = null;
    target.btnEnsure = null;
    target.tvCodeArea = null;

    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) codeView).removeTextChangedListener(codeWatcher);
    codeWatcher = null;
    codeView = null;
    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    showPwView.setOnClickListener(null);
    showPwView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
    countryView.setOnClickListener(null);
    countryView = null;
  }
}
