/*
 * Binds and unbinds MedalDetailActivity's webWrapper field using the ButterKnife Unbinder pattern.
 * The constructor looks the view up by id, and unbind clears both the field and the activity
 * reference.
 */
package com.nordevan.lgd.quan.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class MedalDetailActivity_ViewBinding implements Unbinder {

    private MedalDetailActivity activity;

    @UiThread
    public MedalDetailActivity_ViewBinding(MedalDetailActivity activity, View view) {
        this.activity = activity;

        // findRequiredViewAsType throws if the id is missing from the view tree or the view is not
        // a FrameLayout.
        activity.webWrapper = Utils.findRequiredViewAsType(view, R.id.web_wrapper, "field 'webWrapper'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalDetailActivity activity = this.activity;
        // The first unbind nulls the activity reference, so a second unbind throws here.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.webWrapper = null;
    }

}
