/*
 * Keeps the selected and unselected tab text colors of a BadgeTabLayout in step with the skin:
 * both color resource ids are read from the BadgeTabLayout attributes in the constructor, which
 * applies the skin once, and each later applySkin call checks the ids again and resolves them to
 * colors.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.badgetablayout.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinBadgeTabLayout extends BadgeTabLayout implements SkinCompatSupportable {
    private int textSelectColorResId;
    private int textUnselectColorResId;

    public SkinBadgeTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkinBadgeTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinBadgeTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This two-argument form reads only the XML attributes and the theme, not the style given
        // as defStyleAttr.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeTabLayout);
        try {
            textSelectColorResId = typedArray.getResourceId(R.styleable.BadgeTabLayout_badge_textSelectColor, 0);
            textUnselectColorResId = typedArray.getResourceId(R.styleable.BadgeTabLayout_badge_textUnselectColor, 0);
        } finally {
            typedArray.recycle();
        }
        applySkin();
    }

    @Override
    public void applySkin() {
        textSelectColorResId = SkinCompatHelper.checkResourceId(textSelectColorResId);
        textUnselectColorResId = SkinCompatHelper.checkResourceId(textUnselectColorResId);
        // Each id is handled on its own: with a zero select id and a nonzero unselect id, only the
        // unselected color changes.
        if (textSelectColorResId != 0) {
            setTextSelectColor(SkinUtils.getColor(textSelectColorResId));
        }
        if (textUnselectColorResId != 0) {
            setTextUnselectColor(SkinUtils.getColor(textUnselectColorResId));
        }
    }
}
