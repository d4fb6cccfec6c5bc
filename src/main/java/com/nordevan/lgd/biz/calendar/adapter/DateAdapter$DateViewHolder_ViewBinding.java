/*
 * Links a date row holder to its views and later unlinks it. The constructor looks up three child
 * views by id in the row and stores them in the holder's fields. unbind clears those fields and
 * drops the holder, so the binding can be used only once.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class DateAdapter$DateViewHolder_ViewBinding implements Unbinder {
    private DateAdapter.DateViewHolder target;

    @UiThread
    public DateAdapter$DateViewHolder_ViewBinding(DateAdapter.DateViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type, and the quoted
        // field name goes into that error message.
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", SkinTextView.class);
        target.layoutDay = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDay'", LinearLayout.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", SkinTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DateAdapter.DateViewHolder target = this.target;
        // A second unbind fails here, because the first unbind set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDay = null;
        target.layoutDay = null;
        target.tvWeek = null;
    }
}
