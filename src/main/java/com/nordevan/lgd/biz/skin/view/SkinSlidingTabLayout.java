/*
 * Adds skin support to a SlidingTabLayout, where init, run by the three-argument constructor,
 * loads a background helper and the unselected tab text color id from attributes and applies the
 * skin once, and each later applySkin re-resolves both.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSlidingTabLayout extends SlidingTabLayout implements SkinCompatSupportable {
    private int mTextUnselectColorID;
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SkinSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        TypedArray ta = null;
        try {
            // Read without defStyleAttr, so only the XML attributes and the theme supply
            // tl_textUnselectColor.
            ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
            mTextUnselectColorID = ta.getResourceId(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0);
        } finally {
            // ta stays null if obtainStyledAttributes throws, and this check avoids recycling it
            // then.
            if (ta != null) {
                ta.recycle();
            }
        }

        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            // The text color is updated before the background; an exception here is printed and
            // also skips the background for that pass.
            mTextUnselectColorID = SkinCompatHelper.checkResourceId(mTextUnselectColorID);
            if (mTextUnselectColorID != 0) {
                setTextUnselectColor(SkinUtils.getColor(mTextUnselectColorID));
            }
            backgroundHelper.applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
