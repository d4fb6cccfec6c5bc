/*
 * Text view whose text attributes, background, and the fill and stroke colors held in the
 * superclass's helper follow the current skin, with text setting routed through FontHelper.
 * initAttrs connects a SkinCompatTextHelper and a SkinCompatBackgroundHelper to the view's
 * attributes, records the two color resource ids and applies the skin. applySkin refreshes both
 * helpers and invalidates. onDraw then writes the resolved colors into the private mHelper, read
 * by reflection, before the superclass draws. setText is handed to FontHelper, and superSetText is
 * the way back to plain TextView behavior.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.belvetix.superlayout.SuperTextView;
import com.belvetix.superlayout.helper.SuperHelper;
import com.nordevan.lgd.skinsupport.R;
import com.nordevan.lgd.skinsupport.font.FontHelper;
import com.nordevan.lgd.skinsupport.font.IFont;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

public class SkinSuperTextView extends SuperTextView implements IFont, SkinCompatSupportable {

    private int mFillBackgroundColorResId;

    private int mStrokeColorResId;

    private SkinCompatTextHelper mTextHelper;
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinSuperTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // When no style attribute is given, textViewStyle is what the two skin helpers receive as
        // their default style attribute.
        initAttrs(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinSuperTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Both helpers are created before the color ids are read so that the applySkin at the end
        // of this method finds them in place.
        mTextHelper = SkinCompatTextHelper.create(this);
        mTextHelper.loadFromAttributes(attrs, defStyleAttr);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuperAttrs);
        mFillBackgroundColorResId = array.getResourceId(R.styleable.SuperAttrs_fill_background_color, 0);
        mStrokeColorResId = array.getResourceId(R.styleable.SuperAttrs_stroke_color, 0);
        array.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        // The null checks cover any applySkin call that arrives before initAttrs has created the
        // helpers, such as one reached while the superclass constructor is still running.
        if (mTextHelper != null) {
            mTextHelper.applySkin();
        }
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //使用反射 获取 SuperLayout helper
        SuperHelper helper = ReflectUtils.reflect(this).field("mHelper").get();

        // Written back after checking. A result of 0 leaves the helper's fill color untouched for
        // this draw.
        mFillBackgroundColorResId = SkinUtils.checkResId(mFillBackgroundColorResId);
        if (mFillBackgroundColorResId != 0)
            helper.fillBackgroundColor = SkinUtils.getColor(mFillBackgroundColorResId);

        mStrokeColorResId = SkinUtils.checkResId(mStrokeColorResId);
        if (mStrokeColorResId != 0)
            helper.strokeColor = SkinUtils.getColor(mStrokeColorResId);

        // Drawing happens only after the helper fields have been updated, so the current skin
        // colors are the ones painted.
        super.onDraw(canvas);
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every setText call on this view, including the shorter overloads that TextView forwards
        // to this one, is handed to FontHelper together with this view.
        FontHelper.setText(this, text, type);
    }

    @Override
    public void superSetText(CharSequence text, BufferType type) {
        // Direct path to TextView's setText that skips the override above. Calling setText here
        // would go straight back into FontHelper.
        super.setText(text, type);
    }
}
