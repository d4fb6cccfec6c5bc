/*
 * Makes a ScrollView background follow the skin. SkinCompatBackgroundHelper captures the
 * background attribute in the constructor and applies it again on each applySkin.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinScrollView extends ScrollView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper = null;

    public SkinScrollView(Context context) {
        this(context, null);
    }

    public SkinScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created and loaded before applySkin, which uses the helper without a null check.
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            // Exceptions are printed and swallowed.
            backgroundHelper.applySkin();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
