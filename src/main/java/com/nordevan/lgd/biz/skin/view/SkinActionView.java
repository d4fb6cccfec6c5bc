package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;

import skin.support.widget.SkinCompatSupportable;

/**
 * Skin-aware ActionView. Its theme color is refreshed only through applySkin, which none of the
 * constructors call.
 */
public class SkinActionView extends ActionView implements SkinCompatSupportable {
    public SkinActionView(Context context) {
        super(context);
    }

    public SkinActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        setThemeColor(SkinUtils.getColor(getThemeColor()));
    }
}
