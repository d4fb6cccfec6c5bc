/*
 * Skins the deprecated TabLayout subclass by passing its background through a background helper
 * and re-resolving its unselected tab text color from a resource id read from the SlidingTabLayout
 * styleable attributes, so the same tl_textUnselectColor attribute configures it.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.quan.view.TabLayout;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

@Deprecated
public class SkinTabLayout extends TabLayout implements SkinCompatSupportable {
    private int mTextUnselectColorID;
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkinTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        TypedArray ta = null;
        try {
            // Only XML attributes and theme values are read here; defStyleAttr is not passed.
            ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
            mTextUnselectColorID = ta.getResourceId(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        applySkin();
    }

    @Override
    public void applySkin() {
        // The checked id is stored back for later passes; 0 leaves the current unselected color.
        mTextUnselectColorID = SkinCompatHelper.checkResourceId(mTextUnselectColorID);
        if (mTextUnselectColorID != 0) {
            setTextUnselectColor(SkinUtils.getColor(mTextUnselectColorID));
        }

        // There is no try block here, so an exception from either step reaches the caller.
        backgroundHelper.applySkin();
    }
}
