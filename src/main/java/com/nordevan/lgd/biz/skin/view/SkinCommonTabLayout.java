/*
 * Adds skin support to a CommonTabLayout, with a background helper for the background and the
 * unselected tab text color re-resolved from its resource id, all set up in init from the
 * three-argument constructor, which every other constructor reaches, and ended by one applySkin
 * call.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinCommonTabLayout extends CommonTabLayout implements SkinCompatSupportable {
    private int mTextUnselectColorResId;
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinCommonTabLayout(Context context) {
        this(context, null);
    }

    public SkinCommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        // The helper must exist before applySkin runs, since applySkin calls it without a null
        // check.
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        mTextUnselectColorResId = ta.getResourceId(R.styleable.CommonTabLayout_tl_textUnselectColor, 0);
        ta.recycle();
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            backgroundHelper.applySkin();
            mTextUnselectColorResId = SkinUtils.checkResId(mTextUnselectColorResId);
            // Both -1 and 0 are taken as no color, leaving the current unselected color in place.
            if (mTextUnselectColorResId != -1 && mTextUnselectColorResId != 0) {
                setTextUnselectColor(SkinUtils.getColor(mTextUnselectColorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
