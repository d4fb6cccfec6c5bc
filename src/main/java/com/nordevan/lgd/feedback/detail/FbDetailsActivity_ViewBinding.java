/*
 * Connects the layout's views to the view fields of FbDetailsActivity, looked up from a root view,
 * and sends clicks on four of them to its onClick. unbind clears the fields, detaches those four
 * click listeners and marks the binding as used, so it can run only once.
 */
package com.nordevan.lgd.feedback.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class FbDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private FbDetailsActivity target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners after the target
   * fields are cleared.
   */
  private View moreView;

  private View imgView;

  private View btnSendView;

  private View btnSendImgView;

  @UiThread
  public FbDetailsActivity_ViewBinding(FbDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    moreView = view;
    // The debouncing listener filters out rapid repeat clicks, so one tap triggers onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Captures the constructor's target parameter, not the field; unbind removes these
        // listeners, so they cannot fire after the field is cleared.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_fb_create_time, "field 'tvCreateTime'", ActionView.class);
    target.tvSerialNum = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'tvSerialNum'", TextView.class);
    target.labelContent = Utils.findRequiredViewAsType(source, R.id.label_content, "field 'labelContent'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'tvStatus'", TextView.class);
    target.chatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", ActionView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_img, "field 'btnSendImg' and method 'onClick'");
    target.btnSendImg = Utils.castView(view, R.id.btn_send_img, "field 'btnSendImg'", ImageView.class);
    btnSendImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.fb_img_grid_view, "field 'gridView'", GridView.class);
    // Bound as a plain View without a cast, since the activity only changes its visibility and
    // animation.
    target.chatPanel = Utils.findRequiredView(source, R.id.chat_panel, "field 'chatPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FbDetailsActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.more = null;
    target.img = null;
    target.tvCreateTime = null;
    target.tvSerialNum = null;
    target.labelContent = null;
    target.tvStatus = null;
    target.chatList = null;
    target.etComment = null;
    target.btnSend = null;
    target.btnSendImg = null;
    target.gridView = null;
    target.chatPanel = null;

    // Removing the listeners stops these views from calling back into the activity once it is
    // unbound.
    moreView.setOnClickListener(null);
    moreView = null;
    imgView.setOnClickListener(null);
    imgView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnSendImgView.setOnClickListener(null);
    btnSendImgView = null;
  }
}
