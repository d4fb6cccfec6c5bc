/*
 * Binds AboutActivity's view fields and click handlers; ButterKnife.bind(this) in the activity
 * builds this object with the window's decor view as source. The constructor looks up each view by
 * id, assigns the activity's fields and attaches a DebouncingOnClickListener that forwards to the
 * matching @OnClick method. The six clickable views are kept in fields so unbind can detach their
 * listeners. unbind also clears the activity's fields and may be called only once.
 */
package com.nordevan.lgd.login.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to reject a second call.
   */
  private AboutActivity target;

  private View viewCheckVer;

  private View viewCopyRight;

  private View viewLogo;

  private View viewContactUs;

  private View viewClearCache;

  private View viewCheckNetwork;

  /**
   * Each findRequired lookup throws when the id is missing from the layout or the view has the
   * wrong type. The quoted description names the field or method in that error.
   */
  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.jin10_android_title, "field 'appTitle'", TextView.class);
    target.tvDisplayVersion = Utils.findRequiredViewAsType(source, R.id.tv_display_version, "field 'tvDisplayVersion'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_activity_about_contact, "field 'tvContact'", TextView.class);
    // The check-version row is both a field and a click target, so one lookup serves both and the
    // cast to ViewGroup is done separately.
    view = Utils.findRequiredView(source, R.id.about_item_check_ver, "field 'vgCheckVer' and method 'onCheckVerClick'");
    target.vgCheckVer = Utils.castView(view, R.id.about_item_check_ver, "field 'vgCheckVer'", ViewGroup.class);
    viewCheckVer = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click on any such
    // listener has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckVerClick(v);
      }
    });
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_activity_about_update, "field 'tvUpdate'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_activity_about_cache, "field 'tvCache'", TextView.class);
    target.ivVerState = Utils.findRequiredViewAsType(source, R.id.about_item_iv_ver_status, "field 'ivVerState'", TextView.class);
    target.ivDisplayCacheSize = Utils.findRequiredViewAsType(source, R.id.about_item_iv_display_cache_size, "field 'ivDisplayCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_right, "field 'tvCopyRight' and method 'onTvCopyRight'");
    target.tvCopyRight = Utils.castView(view, R.id.tv_copy_right, "field 'tvCopyRight'", TextView.class);
    viewCopyRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvCopyRight(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView3, "field 'imageView3' and method 'onLogoClick'");
    target.imageView3 = Utils.castView(view, R.id.imageView3, "field 'imageView3'", ImageView.class);
    viewLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoClick(v);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    // The contact row is only a click target; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.about_item_contact_us, "method 'onContactUsClick'");
    viewContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactUsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_item_clear_cache, "method 'onClearCacheClick'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearCacheClick(v);
      }
    });
    // The network-check row likewise has no field; its click goes to onCheckNetwork.
    view = Utils.findRequiredView(source, R.id.vg_check_network, "method 'onCheckNetwork'");
    viewCheckNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckNetwork(v);
      }
    });
  }

  /**
   * Clears all thirteen bound fields and the six listeners set here. The tvAgreement and tvPolicy
   * listeners set in AboutActivity.onCreate are not touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind throws at the check
    // above.
    this.target = null;

    target.titleBar = null;
    target.appTitle = null;
    target.tvDisplayVersion = null;
    target.tvContact = null;
    target.vgCheckVer = null;
    target.tvUpdate = null;
    target.tvCache = null;
    target.ivVerState = null;
    target.ivDisplayCacheSize = null;
    target.tvCopyRight = null;
    target.imageView3 = null;
    target.tvAgreement = null;
    target.tvPolicy = null;

    viewCheckVer.setOnClickListener(null);
    viewCheckVer = null;
    viewCopyRight.setOnClickListener(null);
    viewCopyRight = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewCheckNetwork.setOnClickListener(null);
    viewCheckNetwork = null;
  }
}
