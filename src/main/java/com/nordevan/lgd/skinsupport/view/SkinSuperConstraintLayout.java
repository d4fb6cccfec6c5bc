package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.belvetix.superlayout.SuperConstraintLayout;
import com.belvetix.superlayout.a.b;
import com.nordevan.lgd.skinsupport.R;
import com.nordevan.lgd.skinsupport.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.a_2;
import skin.support.widget.g;

/**
 * There is no Context-only constructor, so this view needs an AttributeSet.
 */
public class SkinSuperConstraintLayout extends SuperConstraintLayout implements g
{
    @ColorRes
    private int  mFillBackgroundColorResId;
    @ColorRes
    private int  mStrokeColorResId;
    private a_2 backgroundHelper;

    public SkinSuperConstraintLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public SkinSuperConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, 0);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        // No defStyle is passed, so only XML attributes and the theme are read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperAttrs);
        mFillBackgroundColorResId = a.getResourceId(R.styleable.SuperAttrs_fill_background_color, 0);
        mStrokeColorResId = a.getResourceId(R.styleable.SuperAttrs_stroke_color, 0);

        backgroundHelper = new a_2(this);
        backgroundHelper.a(attrs, defStyleAttr);

        a.recycle();

        applySkin();
    }


    @Override
    public void applySkin()
    {
        // Only background and redraw happen here. The fill and stroke colors are resolved on each
        // dispatchDraw, and invalidate triggers that.
        backgroundHelper.a();
        invalidate();
    }


    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // Field name "mHelper" must match SuperConstraintLayout. There is no try/catch, so a
        // failure here escapes the draw.
        b helper = ReflectUtils.reflect(this).field("mHelper").get();

        mFillBackgroundColorResId = SkinUtils.checkResId(mFillBackgroundColorResId);
        if (mFillBackgroundColorResId != 0)
        {
            helper.h = SkinUtils.getColor(mFillBackgroundColorResId);
        }

        mStrokeColorResId = SkinUtils.checkResId(mStrokeColorResId);
        if (mStrokeColorResId != 0)
        {
            helper.e = SkinUtils.getColor(mStrokeColorResId);
        }

        // The colors above are written before this call, so the same frame draws with them.
        super.dispatchDraw(canvas);
    }

}
