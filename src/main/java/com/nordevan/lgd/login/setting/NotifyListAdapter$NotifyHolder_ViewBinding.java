/*
 * Binds a NotifyListAdapter row holder's dot, name text and divider by id, and clears them again
 * in unbind, which throws if called twice.
 */
package com.nordevan.lgd.login.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;

public class NotifyListAdapter$NotifyHolder_ViewBinding implements Unbinder {
    private NotifyListAdapter.NotifyHolder target;

    @UiThread
    public NotifyListAdapter$NotifyHolder_ViewBinding(NotifyListAdapter.NotifyHolder target, View source) {
        this.target = target;

        // The dot and divider are kept as plain views; only the name is cast, to TextView.
        target.dot = Utils.findRequiredView(source, R.id.ic_dot, "field 'dot'");
        target.tvNotifyName = Utils.findRequiredViewAsType(source, R.id.tv_variety_name, "field 'tvNotifyName'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.variety_item_divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyListAdapter.NotifyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dot = null;
        target.tvNotifyName = null;
        target.divider = null;
    }
}
