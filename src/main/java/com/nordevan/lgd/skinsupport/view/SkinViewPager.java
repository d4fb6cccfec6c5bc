/*
 * View pager whose background follows the current skin through a SkinCompatBackgroundHelper. It
 * loads the background attributes when constructed, applies the skin once, and applies it again
 * whenever applySkin is called.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinViewPager extends ViewPager implements SkinCompatSupportable {

    /**
     * Built as a field initializer, so it exists once the superclass constructor has returned and
     * before loadFromAttributes uses it.
     */
    private SkinCompatBackgroundHelper backgroundHelper = new SkinCompatBackgroundHelper(this);

    public SkinViewPager(@NonNull Context context) {
        this(context, null);
    }

    public SkinViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backgroundHelper.loadFromAttributes(attrs, 0);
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
