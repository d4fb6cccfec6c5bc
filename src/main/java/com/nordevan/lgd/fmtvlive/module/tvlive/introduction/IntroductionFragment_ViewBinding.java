/*
 * Binds the four view fields of IntroductionFragment by resource id and clears them again, in the
 * form ButterKnife uses for an Unbinder. The constructor assigns each field from the source view.
 * unbind drops its own reference to the fragment, then nulls every field.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.introduction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class IntroductionFragment_ViewBinding implements Unbinder {
    private IntroductionFragment target;

    @UiThread
    public IntroductionFragment_ViewBinding(IntroductionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the requested type; the quoted field name is used in that message.
        target.mBodyView = Utils.findRequiredViewAsType(source, R.id.body_view, "field 'mBodyView'", ViewGroup.class);
        target.mVgContent = Utils.findRequiredViewAsType(source, R.id.vg_content, "field 'mVgContent'", ViewGroup.class);
        target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mTvFooter'", TextView.class);
        target.mVgQrcode = Utils.findRequiredViewAsType(source, R.id.vg_qrcode, "field 'mVgQrcode'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroductionFragment target = this.target;
        // target is set to null right below, so only the first unbind gets past this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBodyView = null;
        target.mVgContent = null;
        target.mTvFooter = null;
        target.mVgQrcode = null;
    }
}
