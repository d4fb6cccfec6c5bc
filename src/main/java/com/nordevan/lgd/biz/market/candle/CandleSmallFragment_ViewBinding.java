/*
 * Connects CandleSmallFragment's two view fields to views in its inflated layout. The constructor
 * looks up each required view by id and type and assigns it to the fragment. unbind clears both
 * fields and detaches the target.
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

public class CandleSmallFragment_ViewBinding implements Unbinder {
    private CandleSmallFragment target;

    @UiThread
    public CandleSmallFragment_ViewBinding(CandleSmallFragment target, View source) {
        this.target = target;

        target.stick = Utils.findRequiredViewAsType(source, R.id.cv_chart, "field 'stick'", UICandleView.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    }

    /**
     * Detaches the target before clearing the fields, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        CandleSmallFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.stick = null;
        target.layoutLoading = null;
    }
}
