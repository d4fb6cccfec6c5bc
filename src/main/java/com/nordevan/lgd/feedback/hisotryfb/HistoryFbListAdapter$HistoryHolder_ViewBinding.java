/*
 * Fills a row holder's four view fields from the inflated row by looking up each ID and casting
 * it, and nulls them on unbind. The holder's constructor triggers this through ButterKnife.bind.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.view.actionview.ActionView;

public class HistoryFbListAdapter$HistoryHolder_ViewBinding implements Unbinder {
  private HistoryFbListAdapter.HistoryHolder target;

  @UiThread
  public HistoryFbListAdapter$HistoryHolder_ViewBinding(HistoryFbListAdapter.HistoryHolder target,
      View source) {
    this.target = target;

    target.serialNum = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'serialNum'", TextView.class);
    // This is the badge view that the adapter styles from commStatus.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ActionView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFbListAdapter.HistoryHolder target = this.target;
    // Throws on a second call because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serialNum = null;
    target.status = null;
    target.content = null;
    target.date = null;
  }
}
