/*
 * Lets a SecondMenuNav's background follow the skin through a background helper loaded from its
 * attributes in the three-argument constructor, which the other two reach, and applied once there.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.quan.view.SecondMenuNav;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSecondMenuNav extends SecondMenuNav implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinSecondMenuNav(Context context) {
        this(context, null);
    }

    public SkinSecondMenuNav(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSecondMenuNav(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        applySkin();
    }

    @Override
    public void applySkin() {
        // The helper is set in the constructor just before the first applySkin call, so that call
        // finds it assigned.
        backgroundHelper.applySkin();
    }
}
