/*
 * Injects SlideInvestmentAdapterEx's marquee and title views from the given view tree and clears
 * them on unbind. The constructor must run before unbind, and unbind may be called only once per
 * binding.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.MarqueeTextView;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class SlideInvestmentAdapterEx_ViewBinding implements Unbinder {
    private SlideInvestmentAdapterEx target;

    @UiThread
    public SlideInvestmentAdapterEx_ViewBinding(SlideInvestmentAdapterEx target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, so a wrong layout fails at bind time
        // rather than later with a null field.
        target.marqueeTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.marquee_text, "field 'marqueeTextView'", MarqueeTextView.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SkinTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SlideInvestmentAdapterEx target = this.target;
        if (target == null) {
            // A second unbind on the same binding fails here because the target was already set to
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the adapter's references to the views; after this the adapter's
        // null checks skip the marquee calls.
        target.marqueeTextView = null;
        target.tvTitle = null;
    }
}
