package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import skin.support.widget.a_2;
import skin.support.widget.g;

public class SkinScrollView extends ScrollView implements g {

    private skin.support.widget.a_2 backgroundHelper = null;

    public SkinScrollView(Context context) {
        this(context, null);
    }

    public SkinScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // backgroundHelper is created before applySkin, which dereferences it.
        backgroundHelper = new a_2(this);
        backgroundHelper.a(attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void applySkin() {
        // Exceptions are printed and swallowed, so a skin switch continues past this view.
        try {
            backgroundHelper.a();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
