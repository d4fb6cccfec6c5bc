/*
 * Binds the InputContainerFragment's message EditText and three click handlers from the fragment's
 * view, and undoes this on unbind. The clickable views are kept as fields here so unbind can
 * remove their listeners; only etMessage is stored on the fragment. Each listener passes the
 * clicked view on to the matching fragment method.
 */
package com.nordevan.lgd.biz.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class InputContainerFragment_ViewBinding implements Unbinder {
  private InputContainerFragment target;

  private View addView;

  private View inputBoxView;

  private View sendView;

  @UiThread
  public InputContainerFragment_ViewBinding(final InputContainerFragment target, View source) {
    this.target = target;

    // Throws if et_message is missing or is not an EditText.
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    addView = Utils.findRequiredView(source, R.id.iv_add, "method 'onAddClick'");
    // The listener is debounced, so repeat clicks arriving before the first one's handling is
    // reset are dropped.
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick(v);
      }
    });
    inputBoxView = Utils.findRequiredView(source, R.id.input_box_view, "method 'onInputBoxClick'");
    inputBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the container view, not the EditText, makes onInputBoxClick move the cursor to
        // the end of the text.
        target.onInputBoxClick(v);
      }
    });
    sendView = Utils.findRequiredView(source, R.id.send_view, "method 'onSendClick'");
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputContainerFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMessage = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment.
    addView.setOnClickListener(null);
    addView = null;
    inputBoxView.setOnClickListener(null);
    inputBoxView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
