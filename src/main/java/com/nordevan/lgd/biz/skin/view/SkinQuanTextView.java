/*
 * Adds skin support to a QuanTextView and passes every text set through setText(CharSequence,
 * BufferType) through a converter first. Text color and background come from two helpers loaded
 * from attributes at construction and re-applied by applySkin. The conversion mode is read from
 * FontSettings.fontType for the view's context each time text is set.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nordevan.lgd.quan.view.QuanTextView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

import chinese.text.converter.PinyinConverter;

public class SkinQuanTextView extends QuanTextView implements SkinCompatSupportable {
    private SkinCompatTextHelper textHelper;
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinQuanTextView(Context context) {
        this(context, null);
    }

    public SkinQuanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinQuanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinHelpers(context, attrs, defStyleAttr);
    }

    private void initSkinHelpers(Context context, AttributeSet attrs, int defStyleAttr) {
        textHelper = SkinCompatTextHelper.create(this);
        textHelper.loadFromAttributes(attrs, defStyleAttr);

        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null text or a converter failure is caught and printed. The text is then passed to
        // super.setText unconverted.
        try {
            String t = text.toString();
            PinyinConverter converter = PinyinConverter.getInstance();
            // The text is converted according to the mode stored for this context
            if (uk.co.chrisjenx.calligraphy.font.FontSettings.fontType(getContext()) == 0) {
                // Mode 0 uses convert, mode 1 convertAlternate, and any other value leaves the
                // text as given; fontType is called once for each branch checked.
                t = converter.convert(t);
            } else if (uk.co.chrisjenx.calligraphy.font.FontSettings.fontType(getContext()) == 1) {
                t = converter.convertAlternate(t);
            }
            // The converted text is passed as a String, so any spans in the original CharSequence
            // do not reach super.setText on this path.
            super.setText(t, type);
        } catch (Exception e) {
            e.printStackTrace();
            super.setText(text, type);
        }
    }

    @Override
    public void applySkin() {
        try {
            // The helpers are null while the superclass constructor runs; these checks skip any
            // applySkin call made then.
            if (textHelper != null) {
                textHelper.applySkin();
            }

            if (backgroundHelper != null) {
                backgroundHelper.applySkin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
