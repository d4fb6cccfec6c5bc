/*
 * Lets an ActionView follow skin changes by reading the resource id of its theme color from the
 * ActionView styleable attributes at construction and resolving that id to a color through
 * SkinUtils whenever applySkin runs.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.actionview.R;

import skin.support.widget.SkinCompatSupportable;

public class SkinActionView extends ActionView implements SkinCompatSupportable {
    /**
     * Read once in the three-argument constructor; applySkin replaces it with the id returned by
     * checkResId.
     */
    @ColorRes
    private int themeColorResId = 0;

    public SkinActionView(Context context) {
        // Created this way no attributes are read, so the id stays 0 and applySkin leaves the
        // theme color alone.
        super(context);
    }

    public SkinActionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionView, defStyleAttr, 0);
        themeColorResId = a.getResourceId(R.styleable.ActionView_themeColor, 0);
        a.recycle();
    }

    @Override
    public void applySkin() {
        // The theme color is looked up again by its resource id; a color given as a value has none.
        themeColorResId = SkinUtils.checkResId(themeColorResId);
        if (themeColorResId != 0) {
            setThemeColor(SkinUtils.getColor(themeColorResId));
        }
    }
}
