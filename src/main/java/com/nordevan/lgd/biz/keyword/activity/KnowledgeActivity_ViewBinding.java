/*
 * Connects KnowledgeActivity to its layout by looking up each required view, storing it in the
 * activity's fields, and attaching debounced click listeners that call clickRoot and clickClose.
 * unbind reverses this once: it clears the fields and detaches both listeners, and a second call
 * throws IllegalStateException.
 */
package com.nordevan.lgd.biz.keyword.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.cardstackview.CardStackView;

public class KnowledgeActivity_ViewBinding implements Unbinder {
    private KnowledgeActivity target;

    /**
     * Only the click targets are kept here, so unbind can remove their listeners; the close icon
     * has no field on the activity.
     */
    private View rootClickView;
    private View closeClickView;

    @UiThread
    public KnowledgeActivity_ViewBinding(final KnowledgeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, so the layout must contain every id bound
        // here.
        view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'clickRoot'");
        target.root = Utils.castView(view, R.id.root, "field 'root'", ViewGroup.class);
        rootClickView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so one quick double tap does not
        // finish the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRoot(v);
            }
        });
        target.cardStackView = Utils.findRequiredViewAsType(source, R.id.csv_knowledge, "field 'cardStackView'", CardStackView.class);
        target.tvCur = Utils.findRequiredViewAsType(source, R.id.tv_cur, "field 'tvCur'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.layoutIndicator = Utils.findRequiredViewAsType(source, R.id.layout_indicator, "field 'layoutIndicator'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowledgeActivity target = this.target;
        // target doubles as the bound flag: it is nulled below, so any later unbind call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.cardStackView = null;
        target.tvCur = null;
        target.tvTotal = null;
        target.layoutIndicator = null;

        rootClickView.setOnClickListener(null);
        rootClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
    }
}
