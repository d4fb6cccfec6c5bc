/*
 * Connects UserExceptionActivity's layout to its fields and handlers. The constructor binds
 * tvRuleQQ, attaches listeners for the OK button and the rules link, and resolves the blue colour.
 * unbind clears these once and throws on a second call.
 */
package com.nordevan.lgd.quan.userexception;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class UserExceptionActivity_ViewBinding implements Unbinder {
  private UserExceptionActivity target;

  private View okView;

  private View ruleView;

  @UiThread
  public UserExceptionActivity_ViewBinding(UserExceptionActivity activity, View view) {
    this.target = activity;

    activity.tvRuleQQ = Utils.findRequiredViewAsType(view, R.id.tv_rule_qq, "field 'tvRuleQQ'", TextView.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.btn_ok, "method 'clickOk'");
    this.okView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickOk();
      }
    });
    // view1 is reused as a temporary for the second lookup; each view is kept in its own field for
    // unbind.
    view1 = Utils.findRequiredView(view, R.id.tv_block_rule, "method 'clickBlockRule'");
    this.ruleView = view1;
    // The debouncing listener drops rapid repeated taps, so the rules page is not opened twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBlockRule();
      }
    });
    Context context = view.getContext();
    // The colour is read once at bind time from the root view's context and is not cleared in
    // unbind because it is a plain int.
    activity.blue = ContextCompat.getColor(context, R.color.quan_blue);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserExceptionActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRuleQQ = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    okView.setOnClickListener(null);
    okView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
  }
}
