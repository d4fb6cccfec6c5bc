/*
 * Injects SlideInvestmentAdapter's flipper and title views from the given view tree and clears
 * them again on unbind. unbind can succeed only once for each binding, because it clears the
 * stored target.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class SlideInvestmentAdapter_ViewBinding implements Unbinder {
    private SlideInvestmentAdapter target;

    @UiThread
    public SlideInvestmentAdapter_ViewBinding(SlideInvestmentAdapter target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or its type does not match, so a layout
        // mismatch shows up at bind time.
        target.viewFlipper = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SkinTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SlideInvestmentAdapter target = this.target;
        if (target == null) {
            // Reached on a second unbind, because the first one set the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the adapter's null checks make startFlipping and stopFlipping do nothing
        // until the next bind.
        target.viewFlipper = null;
        target.tvTitle = null;
    }
}
