/*
 * ButterKnife binding: fills the fragment's chart and loading-overlay fields from the inflated
 * view, then nulls them on unbind.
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

public class CandleFragment_ViewBinding implements Unbinder {
    private CandleFragment target;

    @UiThread
    public CandleFragment_ViewBinding(CandleFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or has another type; the string names the field.
        target.stick = Utils.findRequiredViewAsType(source, R.id.cv_chart, "field 'stick'", UICandleView.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CandleFragment target = this.target;
        // Unbinding is allowed once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stick = null;
        target.layoutLoading = null;
    }
}
