/*
 * Supplies the ButterKnife binding for FoldMsgAdapter, setting only its radius field from the
 * news_small_image_radius dimension. The View constructor delegates to the Context one, and unbind
 * does nothing because no views are held.
 */
package com.nordevan.lgd.biz.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class FoldMsgAdapter_ViewBinding implements Unbinder {
    /**
     * @deprecated Use {@link #FoldMsgAdapter_ViewBinding(FoldMsgAdapter, Context)} for local binding.
     */
    @Deprecated
    @UiThread
    public FoldMsgAdapter_ViewBinding(FoldMsgAdapter target, View source) {
        this(target, source.getContext());
    }
    
    @UiThread
    public FoldMsgAdapter_ViewBinding(FoldMsgAdapter target, Context context) {
        Resources res = context.getResources();
        // getDimensionPixelSize converts the dimension to whole pixels, which loadRounded then
        // uses as the corner radius.
        target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }
    
    @Override
    @CallSuper
    public void unbind() {
    }
}
