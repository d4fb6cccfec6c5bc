/*
 * Skins a MentionEditText's text and background through two helpers, created and loaded from
 * attributes in every constructor and re-applied text first, then background, by applySkin.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nordevan.lgd.mentions.edit.MentionEditText;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

public class SkinQuanEditText extends MentionEditText implements SkinCompatSupportable {
    private SkinCompatTextHelper textHelper;
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinQuanEditText(Context context) {
        super(context);
        // The helpers are given no attributes and a default style of 0.
        initSkinHelpers(context, null, 0);
    }

    public SkinQuanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkinHelpers(context, attrs, 0);
    }

    public SkinQuanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public void applySkin() {
        try {
            // Both helpers are assigned only after the superclass constructor returns, so the null
            // checks skip any call made during it.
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
