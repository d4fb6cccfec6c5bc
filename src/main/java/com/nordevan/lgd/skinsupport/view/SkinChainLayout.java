/*
 * Makes the ChainLayout background follow the skin. SkinCompatBackgroundHelper captures the
 * background attribute in the constructor and applies it again on each applySkin.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.chainlayout.ChainLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinChainLayout extends ChainLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper = null;

    public SkinChainLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkinChainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinChainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must be created and loaded before applySkin, which uses it without a null
        // check.
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void applySkin() {
        // Exceptions while resolving the background are printed and swallowed, so a skin resource
        // that cannot be resolved does not crash the layout.
        try {
            backgroundHelper.applySkin();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
