/*
 * Connects a SortWindow to its content view. It looks up the two option views, assigns them to the
 * window's fields, routes their clicks to clickBySimi and clickByTime, and resolves the two colors
 * from the view's context. It keeps its own references to the clicked views so that unbind can
 * detach their listeners after clearing the window's fields. A second unbind throws.
 */
package com.nordevan.lgd.biz.search.sort;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class SortWindow_ViewBinding implements Unbinder {
  private SortWindow target;

  private View viewBySimi;

  private View viewByTime;

  @UiThread
  public SortWindow_ViewBinding(final SortWindow target, View source) {
    this.target = target;

    View view;
    // Throws with this description in its message if the layout lacks the id. Renaming a view id
    // in the layout therefore fails as soon as the popup is constructed.
    view = Utils.findRequiredView(source, R.id.tv_by_simi, "field 'tvSimi' and method 'clickBySimi'");
    target.tvSimi = Utils.castView(view, R.id.tv_by_simi, "field 'tvSimi'", TextView.class);
    viewBySimi = view;
    // The debouncing listener drops a repeat tap that arrives while an earlier click is still
    // pending, so one quick double tap gives one sort change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBySimi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_by_time, "field 'tvTime' and method 'clickByTime'");
    target.tvTime = Utils.castView(view, R.id.tv_by_time, "field 'tvTime'", TextView.class);
    viewByTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickByTime();
      }
    });

    // The colors come from the content view's context, which is the context the window was created
    // with.
    Context context = source.getContext();
    target.blue = ContextCompat.getColor(context, R.color.blue);
    target.normal = ContextCompat.getColor(context, R.color.base_text_color_666);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortWindow target = this.target;
    // The target is cleared before anything else, which makes a second call fail here instead of
    // dereferencing already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSimi = null;
    target.tvTime = null;

    // The listeners are detached through the stored views, because the window's fields were nulled
    // just above.
    viewBySimi.setOnClickListener(null);
    viewBySimi = null;
    viewByTime.setOnClickListener(null);
    viewByTime = null;
  }
}
