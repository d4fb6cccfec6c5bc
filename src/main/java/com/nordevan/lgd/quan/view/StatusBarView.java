/*
 * A view whose height is forced to the system status bar height while its width is measured
 * normally, so it reserves that space in a layout.
 */
package com.nordevan.lgd.quan.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY means the parent's height constraint and the layout height attribute are
        // overridden.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getStatusBarHeight(),
                        MeasureSpec.EXACTLY));
    }


    private int getStatusBarHeight()
    {
        Resources system = Resources.getSystem();
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // reads it in pixels for the current display.
        int statusBarHeightResourceId = system.
                getIdentifier("status_bar_height", "dimen", "android");
        return system.getDimensionPixelSize(statusBarHeightResourceId);
    }
}
