/*
 * Makes a SuperConstraintLayout's fill colour, stroke colour and background follow the skin.
 * initAttrs reads the fill and stroke colour ids. dispatchDraw resolves them on every draw, not
 * applySkin, and writes them into the parent's SuperHelper, fetched by reflection, just before the
 * children are drawn. applySkin only refreshes the background and invalidates, which brings on
 * that draw pass.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.belvetix.superlayout.SuperConstraintLayout;
import com.belvetix.superlayout.helper.SuperHelper;
import com.nordevan.lgd.skinsupport.R;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSuperConstraintLayout extends SuperConstraintLayout implements SkinCompatSupportable
{
    @ColorRes
    private int  mFillBackgroundColorResId;
    @ColorRes
    private int  mStrokeColorResId;
    private SkinCompatBackgroundHelper backgroundHelper;

    /**
     * There is no single-argument constructor, so the view can only be built with attributes, as
     * when inflated from XML.
     */
    public SkinSuperConstraintLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public SkinSuperConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        // No defStyleAttr is passed here, so the fill and stroke ids come only from the XML and
        // the theme; only the background helper receives defStyleAttr.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperAttrs);
        mFillBackgroundColorResId = a.getResourceId(R.styleable.SuperAttrs_fill_background_color, 0);
        mStrokeColorResId = a.getResourceId(R.styleable.SuperAttrs_stroke_color, 0);

        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        a.recycle();

        applySkin();
    }


    @Override
    public void applySkin()
    {
        // invalidate brings a redraw, and dispatchDraw then resolves the colours again, which is
        // how a skin change reaches the helper.
        backgroundHelper.applySkin();
        invalidate();
    }


    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // Fetched by reflection on every draw, with no exception handling, so a failed lookup
        // propagates out of the draw.
        SuperHelper helper = ReflectUtils.reflect(this).field("mHelper").get();

        // Resolving on each draw picks up a skin change with no extra state. A 0 from checkResId
        // is stored and stops further fill updates.
        mFillBackgroundColorResId = SkinUtils.checkResId(mFillBackgroundColorResId);
        if (mFillBackgroundColorResId != 0)
        {
            helper.fillBackgroundColor = SkinUtils.getColor(mFillBackgroundColorResId);
        }

        mStrokeColorResId = SkinUtils.checkResId(mStrokeColorResId);
        if (mStrokeColorResId != 0)
        {
            helper.strokeColor = SkinUtils.getColor(mStrokeColorResId);
        }

        // The colours are written before the parent draws, so this same frame uses them.
        super.dispatchDraw(canvas);
    }

}
