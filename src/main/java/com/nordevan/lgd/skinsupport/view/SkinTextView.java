/*
 * Skin-aware text view that builds on SkinCompatTextView's own skinning. It re-applies the color
 * from android:textColor and forwards each skin change to an optional listener. The color id comes
 * from the attributes or from setTextColorResource. applySkin runs the parent's skinning first and
 * sets this color afterwards.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.R;
import com.nordevan.lgd.skinsupport.font.FontHelper;
import com.nordevan.lgd.skinsupport.font.IFont;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatTextView;
import skin.support.widget.SkinCompatSupportable;

public class SkinTextView extends SkinCompatTextView implements IFont {

    private int mTextColorResId;
    /**
     * Notified at the end of every applySkin. Only one listener is held, so setting a new one
     * replaces the old.
     */
    private SkinCompatSupportable mListener;

    public SkinTextView(Context context) {
        this(context, null);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinTextAppearance, defStyle, 0);
        mTextColorResId = array.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);
        array.recycle();

        applySkin();
    }

    /**
     * Stores the id and reapplies at once. An id that checks to 0 sets no color, so the current
     * color stays.
     */
    public void setTextColorResource(int colorResource) {
        this.mTextColorResId = colorResource;
        applySkin();
    }

    public void setSkinListener(SkinCompatSupportable listener) {
        this.mListener = listener;
    }

    @Override
    public void applySkin() {
        try {
            // The parent's skinning runs first, so the text color set below is applied after
            // whatever the parent sets.
            super.applySkin();
            this.mTextColorResId = SkinUtils.checkResId(this.mTextColorResId);
            if (mTextColorResId != 0) {
                ColorStateList colorList = SkinUtils.getColorStateList(mTextColorResId);
                setTextColor(colorList);
            }
            if (mListener != null) {
                mListener.applySkin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        FontHelper.setText(this, text, type);
    }

    /**
     * Reaches TextView's setText without passing through FontHelper again.
     */
    @Override
    public void superSetText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
