/*
 * Makes an ActionView follow skin changes. SkinCompatTextHelper handles the text appearance, and
 * each applySkin reads the text colour and theme colour again from the current skin. The colour
 * resource ids are captured from the ActionView attributes in the constructor and kept, so they
 * can be resolved again on later skin switches. setText passes text to FontHelper, and
 * superSetText offers the plain inherited setText under another name.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nordevan.lgd.skinsupport.R;
import com.nordevan.lgd.skinsupport.font.FontHelper;
import com.nordevan.lgd.skinsupport.font.IFont;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;

import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

public class SkinActionView extends ActionView implements IFont, SkinCompatSupportable {

    private SkinCompatTextHelper mTextHelper;

    /**
     * 0 means the colour attribute was not given, and applySkin then leaves that colour alone.
     */
    @ColorRes
    private int mTextColorResId = 0;
    @ColorRes
    private int mThemeColorResId = 0;

    public SkinActionView(Context context) {
        this(context, null);
    }

    public SkinActionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextHelper = SkinCompatTextHelper.create(this);
        // The text helper loads its attributes before applySkin runs at the end of the
        // constructor, so it has ids to resolve.
        mTextHelper.loadFromAttributes(attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionView, defStyleAttr, 0);
        mThemeColorResId = a.getResourceId(R.styleable.ActionView_themeColor, 0);
        mTextColorResId = a.getResourceId(R.styleable.ActionView_textColor, 0);
        a.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            if (mTextHelper != null) {
                mTextHelper.applySkin();
            }

            // The checked id is stored back, so a 0 here also skips this colour on every later
            // skin change.
            mTextColorResId = SkinUtils.checkResId(mTextColorResId);
            if (mTextColorResId != 0) {
                setTextColor(SkinUtils.getColor(mTextColorResId));
            }

            mThemeColorResId = SkinUtils.checkResId(mThemeColorResId);
            if (mThemeColorResId != 0) {
                // The inherited themeColor field is written by reflection. If that throws, the
                // catch below prints the error and invalidate is skipped.
                ReflectUtils.reflect(this).field("themeColor", SkinUtils.getColor(mThemeColorResId));
            }
            // Redraws so that colours written straight into fields become visible.
            invalidate();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // All text goes through FontHelper instead of the inherited setter.
        FontHelper.setText(this, text, type);
    }

    @Override
    public void superSetText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

}
