/*
 * Connects NormalHeader to its root view by finding the three card views and assigning them to the
 * header's fields. Each card gets a debounced click listener that calls the matching click method,
 * and the colour field is resolved from a resource. unbind clears the fields and removes the
 * listeners, and a second call throws.
 */
package com.nordevan.lgd.biz.market.normal;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class NormalHeader_ViewBinding implements Unbinder {
    private NormalHeader target;

    private View cardItem1View;
    private View cardItem2View;
    private View cardItem3View;

    @UiThread
    public NormalHeader_ViewBinding(final NormalHeader target, View source) {
        this.target = target;

        View view;

        // The required lookup throws if the layout lacks this id, and the error names both the
        // field and the click method that depend on the view.
        view = Utils.findRequiredView(source, R.id.cv_item1, "field 'cvItem1' and method 'clickCard1'");
        target.cvItem1 = Utils.findOptionalViewAsType(view, R.id.cv_item1, "field 'cvItem1'", CardView.class);
        // The view is kept so that unbind can later remove the listener from it.
        cardItem1View = view;
        // ButterKnife's debouncing listener drops further clicks that arrive before the previous
        // one has been handled, so a double tap opens the detail screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCard1();
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_item2, "field 'cvItem2' and method 'clickCard2'");
        target.cvItem2 = Utils.findOptionalViewAsType(view, R.id.cv_item2, "field 'cvItem2'", CardView.class);
        cardItem2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCard2();
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_item3, "field 'cvItem3' and method 'clickCard3'");
        target.cvItem3 = Utils.findOptionalViewAsType(view, R.id.cv_item3, "field 'cvItem3'", CardView.class);
        cardItem3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCard3();
            }
        });

        Context context = source.getContext();
        // The colour is resolved against the root view's context, so it follows that context's
        // resources and configuration.
        target.normalColor = ContextCompat.getColor(context, R.color.market_normal_color);
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalHeader target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first is what makes a repeated unbind fail with the exception above.
            this.target = null;

            target.cvItem1 = null;
            target.cvItem2 = null;
            target.cvItem3 = null;

            // Removing the listeners drops the anonymous listeners' hold on the header, so the
            // views no longer keep it reachable.
            cardItem1View.setOnClickListener(null);
            cardItem1View = null;

            cardItem2View.setOnClickListener(null);
            cardItem2View = null;

            cardItem3View.setOnClickListener(null);
            cardItem3View = null;
        }
    }
}
