/*
 * A ViewPager whose only override, stopNestedScroll, just calls the base version, so it behaves
 * like a plain ViewPager.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NosViewPager extends ViewPager {
    public NosViewPager(@NonNull Context context) {
        super(context);
    }

    public NosViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void stopNestedScroll() {
        super.stopNestedScroll();
    }
}
