/*
 * Makes a SmartRefreshLayout's background follow the skin via a background helper that the
 * three-argument constructor loads from attributes and applies once.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSmartRefreshLayout extends SmartRefreshLayout implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackgroundHelper(context, attrs, defStyleAttr);
    }

    private void initBackgroundHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        // defStyleAttr is passed on so a style given to the constructor also feeds the background
        // attributes.
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        // Applied here, after the helper is assigned, so this first pass does not meet a null
        // helper.
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            backgroundHelper.applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
