/*
 * Binds a CommonFunctionsAdapter.Holder to its item layout. The constructor looks up the required
 * image and title views by id and assigns them to the holder's fields. unbind nulls both fields
 * and the target, and calling it again throws IllegalStateException.
 */
package com.nordevan.lgd.login.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;

public class CommonFunctionsAdapter$Holder_ViewBinding implements Unbinder {

    private CommonFunctionsAdapter.Holder target;

    @UiThread
    public CommonFunctionsAdapter$Holder_ViewBinding(CommonFunctionsAdapter.Holder target, View source) {
        this.target = target;

        // If either id is absent or has the wrong view type, the lookup throws with a message
        // naming the field.
        target.img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'img'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonFunctionsAdapter.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.img = null;
            target.title = null;
        }
    }
}
