/*
 * Keeps a QuoteTextView's text color tied to a color resource id. The id comes from the
 * SkinTextAppearance attributes or setTextColorResource and is resolved to a color state list on
 * each applySkin. An optional listener is told of each skin pass after the view's own color is
 * updated.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.textview.QuoteTextView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatSupportable;

public class SkinQuoteTextView extends QuoteTextView implements SkinCompatSupportable {
    private int textColorResId;
    private SkinCompatSupportable skinListener;

    public SkinQuoteTextView(Context context) {
        this(context, null);
    }

    public SkinQuoteTextView(Context context, AttributeSet attrs) {
        // The platform textViewStyle is used as the default style, so theme text view styling also
        // feeds the attributes read below.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinQuoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinTextAppearance, defStyle, 0);
        textColorResId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);

        a.recycle();
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            textColorResId = SkinUtils.checkResId(textColorResId);
            if (textColorResId != 0) {
                setTextColor(SkinUtils.getColorStateList(textColorResId));
            }

            if (skinListener != null) {
                skinListener.applySkin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect at once, because applySkin runs right after the id is stored; 0 keeps the
     * current color.
     */
    public void setTextColorResource(int colorResId) {
        textColorResId = colorResId;
        applySkin();
    }

    public void setSkinListener(SkinCompatSupportable skinListener) {
        this.skinListener = skinListener;
    }
}
