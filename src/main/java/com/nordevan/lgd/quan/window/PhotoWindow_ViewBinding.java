/*
 * Binds PhotoWindow's views and colours from the sheet's view tree. The cancel item is both a
 * field and a click target. It is looked up once, cast to TextView, and then given a debounced
 * listener that calls clickCancel. Colours are resolved from the source view's context at bind
 * time. unbind nulls the view fields and detaches the cancel listener, leaving the colour ints as
 * they are.
 */
package com.nordevan.lgd.quan.window;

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

public class PhotoWindow_ViewBinding implements Unbinder {
  private PhotoWindow target;

  private View cancelView;

  @UiThread
  public PhotoWindow_ViewBinding(final PhotoWindow target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports both uses in
    // the exception message.
    view = Utils.findRequiredView(source, R.id.tv_canel, "field 'tvCancel' and method 'clickCancel'");
    // castView throws, naming the field, if the view found for tv_canel is not a TextView.
    target.tvCancel = Utils.castView(view, R.id.tv_canel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.vDividing = Utils.findRequiredView(source, R.id.v_album_dividing, "field 'vDividing'");
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    target.vCameraDividing = Utils.findRequiredView(source, R.id.v_camera_dividing, "field 'vCameraDividing'");

    // Colours are read through the source view's own context, so they follow that context's theme
    // and resources.
    Context context = source.getContext();
    target.gray = ContextCompat.getColor(context, R.color.quan_gray);
    target.editColor = ContextCompat.getColor(context, R.color.quan_edit_text_color);
    target.dividingColor = ContextCompat.getColor(context, R.color.quan_dividing_line_color);
  }

  @CallSuper
  @Override
  public void unbind() {
    PhotoWindow target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvAlbum = null;
    target.vDividing = null;
    target.tvCamera = null;
    target.vCameraDividing = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
