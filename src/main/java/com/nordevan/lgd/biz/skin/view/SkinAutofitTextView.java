/*
 * Makes an AutofitTextView re-color its text from the current skin by reading the text color
 * resource id once from the SkinTextAppearance attributes and resolving it to a color state list
 * in applySkin, which runs at the end of construction and on each later skin pass.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import me.grantland.widget.AutofitTextView;

import skin.support.widget.SkinCompatSupportable;

public class SkinAutofitTextView extends AutofitTextView implements SkinCompatSupportable {
    private int textColorResId;

    public SkinAutofitTextView(
            @NonNull Context context) {
        this(context, null);
    }

    public SkinAutofitTextView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinAutofitTextView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.SkinTextAppearance, defStyleAttr, 0);
            textColorResId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);

        } finally {
            // The null check covers obtainStyledAttributes throwing before a was assigned.
            if (a != null)
                a.recycle();
        }
        applySkin();
    }

    @Override
    public void applySkin() {
        // The checked id is stored back, so the next skin pass starts from it; 0 means no text
        // color id, and the current color is kept.
        textColorResId = SkinUtils.checkResId(textColorResId);
        if (textColorResId != 0) {
            setTextColor(SkinUtils.getColorStateList(textColorResId));
        }
    }
}
