/*
 * Image view that re-reads its fill and stroke colors from the current skin each time it draws.
 * The constructors record the resource ids of fill_background_color and stroke_color, set up a
 * SkinCompatBackgroundHelper and apply the skin once. applySkin refreshes the view background and
 * calls invalidate, which leads to onDraw. onDraw reads the superclass's private mHelper through
 * reflection, writes the resolved colors into it, and only then lets the superclass draw.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.belvetix.superlayout.SuperImageView;
import com.belvetix.superlayout.helper.SuperHelper;
import com.nordevan.lgd.skinsupport.R;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSuperImageView extends SuperImageView implements SkinCompatSupportable {

    /**
     * Resource id read from fill_background_color, or 0 when the attribute is absent; 0 leaves the
     * superclass's own fill color in place.
     */
    private int mFillBackgroundColorResId;

    private int mStrokeColorResId;

    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinSuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public SkinSuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuperAttrs);
        mFillBackgroundColorResId = array.getResourceId(R.styleable.SuperAttrs_fill_background_color, 0);
        mStrokeColorResId = array.getResourceId(R.styleable.SuperAttrs_stroke_color, 0);

        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        // The TypedArray is recycled only after both ids have been read from it.
        array.recycle();

        // Applying once here makes the background match the active skin before the view is first
        // drawn.
        applySkin();
    }

    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //使用反射 获取 SuperLayout helper
        SuperHelper helper = ReflectUtils.reflect(this).field("mHelper").get();

        // The checked id is stored back for later draws; a result of 0 skips the fill override,
        // and the helper keeps whatever color it already holds.
        mFillBackgroundColorResId = SkinUtils.checkResId(mFillBackgroundColorResId);
        if (mFillBackgroundColorResId != 0)
            helper.fillBackgroundColor = SkinUtils.getColor(mFillBackgroundColorResId);

        mStrokeColorResId = SkinUtils.checkResId(mStrokeColorResId);
        if (mStrokeColorResId != 0)
            helper.strokeColor = SkinUtils.getColor(mStrokeColorResId);

        // Must stay after the two assignments, because the superclass draws with the helper's
        // fields as they are at this point.
        super.onDraw(canvas);
    }

}
