/*
 * Binds the fragment's chart and loading-overlay fields to views in its inflated layout, and
 * clears both fields again on unbind.
 */
package com.nordevan.lgd.biz.market.candle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.kline.view.UICandleView;

public class CandleCustomFragment_ViewBinding implements Unbinder {
    private CandleCustomFragment target;

    @UiThread
    public CandleCustomFragment_ViewBinding(CandleCustomFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so both fields are
        // non-null after construction.
        target.stick = Utils.findRequiredViewAsType(source, R.id.cv_chart, "field 'stick'", UICandleView.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CandleCustomFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.stick = null;
        target.layoutLoading = null;
    }
}
