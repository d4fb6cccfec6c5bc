/*
 * Sets SearchKeywordAdapter.radius from a dimension resource resolved against the given context;
 * the View constructor only forwards that view's context.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class SearchKeywordAdapter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public SearchKeywordAdapter_ViewBinding(SearchKeywordAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public SearchKeywordAdapter_ViewBinding(SearchKeywordAdapter target, Context context) {
        Resources res = context.getResources();

        target.radius = res.getDimensionPixelSize(R.dimen.search_keyword_pic_radius);
    }

    /**
     * Empty because only a primitive value was written and no reference is held.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
