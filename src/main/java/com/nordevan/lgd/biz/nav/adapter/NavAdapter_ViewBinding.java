/*
 * Fills NavAdapter's two color fields from color resources, through either the given view's
 * context or an explicit one; the view constructor just forwards to the context one. It holds no
 * references, so unbind has nothing to release.
 */
package com.nordevan.lgd.biz.nav.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class NavAdapter_ViewBinding implements Unbinder {

    @UiThread
    @Deprecated
    public NavAdapter_ViewBinding(NavAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public NavAdapter_ViewBinding(NavAdapter target, Context context) {
        target.dragColor = ContextCompat.getColor(context, R.color.edit_drag_text_color);
        target.noDragColor = ContextCompat.getColor(context, R.color.edit_no_drag_text_color);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
