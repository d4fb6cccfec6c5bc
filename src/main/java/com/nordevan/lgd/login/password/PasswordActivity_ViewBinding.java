/*
 * Binds PasswordActivity's view fields by resource id and attaches click listeners that forward to
 * onClick for the eye icon, the code button and the confirm button, and to onCountryCodeClick for
 * the country selector. Each required lookup fails if a view is missing or has the wrong type.
 * Clicks pass through DebouncingOnClickListener, which filters rapid repeated clicks. unbind
 * clears the fields and detaches the four listeners, and it may be called only once.
 */
package com.nordevan.lgd.login.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  /**
   * These four views are kept so unbind can remove their listeners even after the target's fields
   * are cleared.
   */
  private View viewShowPw;

  private View viewIdentifyingCode;

  private View viewEnsure;

  private View viewCountryCode;

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etPassword'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etConfirmPw = Utils.findRequiredViewAsType(source, R.id.et_ensure_new_password, "field 'etConfirmPw'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'etCode'", EditText.class);
    // A view that is both a field and a click target is looked up first and then cast, so the same
    // View can take a listener.
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'onClick'");
    target.ivShowPw = Utils.castView(view, R.id.iv_show_pw, "field 'ivShowPw'", ImageView.class);
    viewShowPw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'tvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_identifying_code, "field 'tvIdentifyingCode' and method 'onClick'");
    target.tvIdentifyingCode = Utils.castView(view, R.id.get_identifying_code, "field 'tvIdentifyingCode'", TextView.class);
    viewIdentifyingCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.newPwUnderline = Utils.findRequiredView(source, R.id.view, "field 'newPwUnderline'");
    target.phoneUnderline = Utils.findRequiredView(source, R.id.view2, "field 'phoneUnderline'");
    target.codeUnderline = Utils.findRequiredView(source, R.id.view3, "field 'codeUnderline'");
    target.ensureNewPwUnderline = Utils.findRequiredView(source, R.id.view4, "field 'ensureNewPwUnderline'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvCodeArea = Utils.findRequiredViewAsType(source, R.id.tv_code_area, "field 'tvCodeArea'", TextView.class);
    // The confirm button only takes a click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.ensure, "method 'onClick'");
    viewEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_country_code_view, "method 'onCountryCodeClick'");
    viewCountryCode = view;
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
    PasswordActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call hits the check above even if a later step throws.
    this.target = null;

    target.etPassword = null;
    target.etPhone = null;
    target.etConfirmPw = null;
    target.etCode = null;
    target.ivShowPw = null;
    target.tvCountDown = null;
    target.tvIdentifyingCode = null;
    target.newPwUnderline = null;
    target.phoneUnderline = null;
    target.codeUnderline = null;
    target.ensureNewPwUnderline = null;
    target.titleBar = null;
    target.tvCodeArea = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    viewShowPw.setOnClickListener(null);
    viewShowPw = null;
    viewIdentifyingCode.setOnClickListener(null);
    viewIdentifyingCode = null;
    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
    viewCountryCode.setOnClickListener(null);
    viewCountryCode = null;
  }
}
