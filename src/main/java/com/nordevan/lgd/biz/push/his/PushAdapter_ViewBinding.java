/*
 * Generated ButterKnife binding for PushAdapter; it only resolves the picture corner radius from a
 * dimension resource, so unbind has nothing to release.
 */
package com.nordevan.lgd.biz.push.his;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class PushAdapter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public PushAdapter_ViewBinding(PushAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public PushAdapter_ViewBinding(PushAdapter target, Context context) {
        // Converted to whole pixels, so the radius follows screen density.
        target.radius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
