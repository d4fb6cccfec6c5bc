/*
 * Lets a NoAnimViewPager's background follow the skin via a background helper, loaded from its
 * attributes and applied once at the end of construction.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.common.view.NoAnimViewPager;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinNoAnimViewPager extends NoAnimViewPager implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinNoAnimViewPager(@NonNull Context context) {
        this(context, null);
    }

    public SkinNoAnimViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
        applySkin();
    }

    @Override
    public void applySkin() {
        // No null check is made here: the helper is created in the two-argument constructor, which
        // the one-argument one also reaches.
        backgroundHelper.applySkin();
    }
}
