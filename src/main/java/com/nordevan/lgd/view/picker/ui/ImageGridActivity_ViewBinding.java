/*
 * Binds ImageGridActivity's view fields, its four click handlers and its limitPrompt string to the
 * given view tree, and undoes that in unbind. The constructor finds each view by id; a required
 * lookup that finds nothing fails with an error naming the field or method. Clicks go through
 * debouncing listeners that call back into the activity. unbind clears the activity's fields and
 * each listener, and only one unbind is allowed.
 */
package com.nordevan.lgd.view.picker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.view.picker.R;

public class ImageGridActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ImageGridActivity target;

  private View viewBtnOk;

  private View viewBtnPreview;

  private View viewDir;

  private View viewBack;

  @UiThread
  public ImageGridActivity_ViewBinding(final ImageGridActivity target, View source) {
    this.target = target;

    View view;
    target.tvDir = Utils.findRequiredViewAsType(source, R.id.tv_dir, "field 'tvDir'", TextView.class);
    target.footerBar = Utils.findRequiredView(source, R.id.footer_bar, "field 'footerBar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // btn_ok serves as both a field and a click target, so it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickOK'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    // The debouncing listener passes on the first click and suppresses rapid repeats, so clickOK
    // cannot run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOK();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_preview, "field 'btnPreview' and method 'clickPreview'");
    target.btnPreview = Utils.castView(view, R.id.btn_preview, "field 'btnPreview'", TextView.class);
    viewBtnPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPreview();
      }
    });
    // ll_dir and btn_back have click handlers only, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.ll_dir, "method 'clickDir'");
    viewDir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDir();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Stored unformatted; it is a plain resource lookup.
    target.limitPrompt = res.getString(R.string.gal_select_limit);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridActivity target = this.target;
    // A second unbind fails here instead of touching views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDir = null;
    target.footerBar = null;
    target.recyclerView = null;
    target.btnOk = null;
    target.btnPreview = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnPreview.setOnClickListener(null);
    viewBtnPreview = null;
    viewDir.setOnClickListener(null);
    viewDir = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
