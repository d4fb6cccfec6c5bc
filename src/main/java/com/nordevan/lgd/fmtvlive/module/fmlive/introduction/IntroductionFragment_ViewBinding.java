/*
 * Finds IntroductionFragment's two image views in a given root view and stores them in its fields,
 * then clears them again on unbind. Each instance covers one bind and one unbind.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.introduction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class IntroductionFragment_ViewBinding implements Unbinder {
    private IntroductionFragment target;

    @UiThread
    public IntroductionFragment_ViewBinding(IntroductionFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not an ImageView; the quoted field name goes
        // into that error message.
        target.mIvQrcodePublicAccount = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_public_account, "field 'mIvQrcodePublicAccount'", ImageView.class);
        target.mIvQrcodeMiniApps = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_mini_apps, "field 'mIvQrcodeMiniApps'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroductionFragment target = this.target;
        // A second unbind fails here, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvQrcodePublicAccount = null;
        target.mIvQrcodeMiniApps = null;
    }
}
