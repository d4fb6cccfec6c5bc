/*
 * Binds an ExclusiveListAdapter.ExclusiveHolder to its page layout. The constructor finds the
 * required cover image view and stores it in the holder. unbind nulls it once, and a second call
 * throws IllegalStateException.
 */
package com.nordevan.lgd.login.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;

public class ExclusiveListAdapter$ExclusiveHolder_ViewBinding implements Unbinder {

    private ExclusiveListAdapter.ExclusiveHolder target;

    @UiThread
    public ExclusiveListAdapter$ExclusiveHolder_ViewBinding(ExclusiveListAdapter.ExclusiveHolder target, View source) {
        this.target = target;

        // If iv_cover is missing or is not an ImageView, the lookup throws with a message naming
        // the field.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExclusiveListAdapter.ExclusiveHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivCover = null;
        }
    }
}
