/*
 * Connects DownloadActivity's annotated fields and click methods to the views found in a given
 * source view. The constructor looks up each required view by id and stores it, cast, into the
 * activity's fields. It keeps the select-all and delete views so that their
 * DebouncingOnClickListener wrappers can be detached later. unbind reverses all of this, nulling
 * every field and listener, and may run only once.
 */
package com.nordevan.lgd.biz.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.HorizProgressbar;
import com.nordevan.lgd.common.view.VerticalFlipView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  /**
   * Held only so that unbind can remove the click listener set on the select-all view.
   */
  private View selAllView;

  private View deleteView;

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and names
    // the field in its message.
    target.fvBottommenu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fv_bottommenu, "field 'fvBottommenu'", VerticalFlipView.class);
    target.titleBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_selAll, "field 'tvSelAll' and method 'clickSelAll'");
    target.tvSelAll = butterknife.internal.Utils.castView(view, R.id.tv_selAll, "field 'tvSelAll'", TextView.class);
    selAllView = view;
    // Forwards to clickSelAll with the clicked view, while DebouncingOnClickListener drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelAll(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelAll'");
    target.tvDelete = butterknife.internal.Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelAll();
      }
    });
    target.pbSysSpace = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pb_sysSpace, "field 'pbSysSpace'", HorizProgressbar.class);
    target.tvSysSpace = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sysSpace, "field 'tvSysSpace'", TextView.class);
    target.rvDownload = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    // A second call finds target null and throws, so unbind runs at most once per binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.fvBottommenu = null;
    target.titleBar = null;
    target.tvSelAll = null;
    target.tvDelete = null;
    target.pbSysSpace = null;
    target.tvSysSpace = null;
    target.rvDownload = null;

    // The listeners are cleared so that the views no longer call into the released activity.
    selAllView.setOnClickListener(null);
    selAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
