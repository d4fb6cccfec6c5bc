package com.nordevan.lgd.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The app's pull-to-refresh layout: a SmartRefreshLayout with the app's default header (set in the application). */
public class Jin10RefreshLayout extends SmartRefreshLayout {

    public Jin10RefreshLayout(Context context) {
        super(context);
    }

    public Jin10RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Jin10RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
