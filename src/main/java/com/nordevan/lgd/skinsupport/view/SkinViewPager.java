package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import skin.support.widget.a_2;
import skin.support.widget.g;

/**
 * A ViewPager whose only skinned attribute is its background.
 */
public class SkinViewPager extends ViewPager implements g {

    private a_2 backgroundHelper = new a_2(this);

    public SkinViewPager(@NonNull Context context) {
        this(context, null);
    }

    public SkinViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The one-argument constructor delegates here with null attrs, so views built in code also
        // register the background.
        super(context, attrs);
        backgroundHelper.a(attrs, 0);
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            backgroundHelper.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
