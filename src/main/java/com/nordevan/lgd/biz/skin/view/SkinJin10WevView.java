/*
 * Makes a JinWebView's background follow the skin through a background helper that is loaded from
 * the view's attributes in each constructor.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.web.JinWebView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinJin10WevView extends JinWebView implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinJin10WevView(Context context) {
        super(context);
        initBackgroundHelper(context, null);
    }

    public SkinJin10WevView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackgroundHelper(context, attrs);
    }

    public void initBackgroundHelper(Context context, AttributeSet attrs) {
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        // The default style attribute is always 0 here, since neither constructor takes one.
        backgroundHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void applySkin() {
        // The helper is null while the superclass constructor runs, so a call made from there is
        // skipped.
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }
}
