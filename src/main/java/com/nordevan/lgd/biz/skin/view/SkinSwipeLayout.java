/*
 * Lets a SwipeLayout's background follow the skin through a background helper, which is also told
 * of each background resource set in code.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.view.swipeview.SwipeLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSwipeLayout extends SwipeLayout implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinSwipeLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkinSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The helper is told the new id after the platform call, so later skin passes can work
        // from this id instead of the one from the attributes.
        super.setBackgroundResource(resId);

        // backgroundHelper is null while the superclass constructor runs, so a call made then only
        // sets the background.
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }
}
