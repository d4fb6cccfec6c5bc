/*
 * Linear layout that keeps its fill and stroke colors in step with the current skin. Construction
 * records the resource ids of fill_background_color and stroke_color, prepares a
 * SkinCompatBackgroundHelper and applies the skin once. applySkin updates the background and
 * invalidates. The colors reach the superclass at draw time: dispatchDraw reads its private
 * mHelper through reflection and writes the resolved colors into it before handing off.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.belvetix.superlayout.SuperLinearLayout;
import com.belvetix.superlayout.helper.SuperHelper;
import com.nordevan.lgd.skinsupport.R;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSuperLinearLayout extends SuperLinearLayout implements SkinCompatSupportable {

    private int mFillBackgroundColorResId;

    private int mStrokeColorResId;

    /**
     * Created in initAttrs, after the superclass constructor has run, and used by applySkin to
     * reskin the plain view background.
     */
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinSuperLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public SkinSuperLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuperAttrs);
        mFillBackgroundColorResId = array.getResourceId(R.styleable.SuperAttrs_fill_background_color, 0);
        mStrokeColorResId = array.getResourceId(R.styleable.SuperAttrs_stroke_color, 0);

        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        array.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
        // invalidate forces a redraw, and that redraw is where the skin's fill and stroke colors
        // get pushed into the helper.
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        //使用反射 获取 SuperLayout helper
        SuperHelper helper = ReflectUtils.reflect(this).field("mHelper").get();

        // Re-checked on every draw and written back. When it comes out 0, the fill color the
        // superclass already set stays as it was.
        mFillBackgroundColorResId = SkinUtils.checkResId(mFillBackgroundColorResId);
        if (mFillBackgroundColorResId != 0)
            helper.fillBackgroundColor = SkinUtils.getColor(mFillBackgroundColorResId);

        // Same rule for the stroke: a non-zero checked id overwrites helper.strokeColor, and 0
        // leaves it unchanged.
        mStrokeColorResId = SkinUtils.checkResId(mStrokeColorResId);
        if (mStrokeColorResId != 0)
            helper.strokeColor = SkinUtils.getColor(mStrokeColorResId);

        // Called last, so whatever the superclass draws here uses the helper colors that were just
        // updated.
        super.dispatchDraw(canvas);
    }
}
