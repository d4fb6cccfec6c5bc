/*
 * An AppCompatSeekBar marked as skin-supportable whose applySkin changes nothing, so a skin switch
 * leaves it looking as AppCompatSeekBar draws it. The class is deprecated.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatSupportable;

@Deprecated
public class SkinAppCompatSeekBar extends AppCompatSeekBar implements SkinCompatSupportable {

    @ColorRes
    private int mProgressDrawableResId = 0;

    public SkinAppCompatSeekBar(Context context) {
        this(context, null);
    }

    public SkinAppCompatSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinAppCompatSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * No attributes are read here; init only calls applySkin, which has no effect.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        applySkin();
    }

    @Override
    public void applySkin() {

    }

}
