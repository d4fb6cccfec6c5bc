/*
 * Makes a DateView's calendar background colour and other-month day text colour follow the skin.
 * init reads the two colour resource ids and keeps them. applySkin resolves them through
 * SkinUtils, writes the results by reflection into the dateController object held by the parent
 * view, and then redraws.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.R;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dateselection.DateView;

import skin.support.widget.SkinCompatSupportable;

public class SkinDateSelectionDateView extends DateView implements SkinCompatSupportable {

    /**
     * Here Integer.MIN_VALUE, not 0, marks a missing attribute; getResourceId in init falls back
     * to it.
     */
    @ColorRes
    private int mBgResId = Integer.MIN_VALUE;
    @ColorRes
    private int mColorResId = Integer.MIN_VALUE;

    public SkinDateSelectionDateView(Context context) {
        this(context, null);
    }

    public SkinDateSelectionDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinDateSelectionDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // No default style is passed, so the values come only from the XML attributes and the
        // theme.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateView);
        mBgResId = a.getResourceId(R.styleable.DateView_compactCalendarBackgroundColor, Integer.MIN_VALUE);
        mColorResId = a.getResourceId(R.styleable.DateView_compactCalendarOtherMonthDaysTextColor, Integer.MIN_VALUE);
        a.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        // Read by reflection on every call. No catch surrounds this body, so any exception from
        // the reflection calls reaches the caller, including the constructor through init.
        Object dateController = ReflectUtils
                .reflect(this)
                .field("dateController")
                .get();

        // The checked id replaces the stored one and is compared against the MIN_VALUE marker, not
        // 0.
        mBgResId = SkinUtils.checkResId(mBgResId);
        if (mBgResId != Integer.MIN_VALUE) {
            ReflectUtils
                    .reflect(dateController)
                    .field("calendarBackgroundColor", SkinUtils.getColor(mBgResId));
        }
        mColorResId = SkinUtils.checkResId(mColorResId);
        if (mColorResId != Integer.MIN_VALUE) {
            ReflectUtils
                    .reflect(dateController)
                    .field("otherMonthDaysTextColor", SkinUtils.getColor(mColorResId));
        }

        invalidate();
    }

}
