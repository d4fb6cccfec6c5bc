/*
 * Makes a LoopView's divider colour follow the skin. init reads the dividerColor resource id once,
 * and every applySkin resolves it to a colour.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.loopview.LoopView;

import skin.support.widget.SkinCompatSupportable;

public class SkinLoopView extends LoopView implements SkinCompatSupportable {

    @ColorRes
    private int mDividerColorResId;

    public SkinLoopView(Context context) {
        this(context, null);
    }

    public SkinLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoopView);
        // 0 when the attribute is missing, which makes applySkin leave the divider unchanged.
        mDividerColorResId = a.getResourceId(R.styleable.LoopView_dividerColor, 0);
        a.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        // The checked id is stored back, so a 0 from checkResId also stops divider updates on
        // later skin switches.
        mDividerColorResId = SkinUtils.checkResId(mDividerColorResId);
        if (mDividerColorResId != 0) {
            setDividerColor(SkinUtils.getColor(mDividerColorResId));
        }
    }

}
