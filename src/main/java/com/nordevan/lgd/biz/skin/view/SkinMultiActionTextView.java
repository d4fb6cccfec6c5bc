/*
 * Gives a MultiActionTextView skin support by delegating to a text helper that reads its skinnable
 * attributes at construction and re-applies them on each applySkin call.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.quan.view.actionview.MultiActionTextView;

import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

public class SkinMultiActionTextView extends MultiActionTextView implements SkinCompatSupportable {
    private SkinCompatTextHelper textHelper;

    public SkinMultiActionTextView(@NonNull Context context) {
        this(context, null);
    }

    public SkinMultiActionTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinMultiActionTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textHelper = SkinCompatTextHelper.create(this);
        textHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        // textHelper is assigned only after the superclass constructor returns, so an applySkin
        // call made during it finds null and does nothing.
        if (textHelper != null) {
            textHelper.applySkin();
        }
    }
}
