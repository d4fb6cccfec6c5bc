package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spacer as tall as the status bar plus a toolbar, for pages drawn under a transparent status
 * bar.
 */
public class StatusBarToolbarView extends View {

    public StatusBarToolbarView(Context context) {
        this(context, null);
    }

    public StatusBarToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int statusBar = 0;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = getResources().getDimensionPixelSize(id);
        }
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int toolbar = a.getDimensionPixelSize(0, 0);
        a.recycle();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBar + toolbar, MeasureSpec.EXACTLY));
    }
}
