/*
 * A ScrollView whose height never exceeds a maxHeight attribute, with its background handled by
 * the skin library so skin changes restyle it.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.nordevan.lgd.biz.R;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class MaxHeightScrollView extends ScrollView implements SkinCompatSupportable {

    private int maxHeight;
    private SkinCompatBackgroundHelper skinHelper;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // The 200 fallback is in pixels, and when attrs is null the field stays 0.
            maxHeight =
                array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 200);
            array.recycle();
        }
        // The helper is built after the attributes are read, and loads the background attributes
        // before the first applySkin.
        this.skinHelper = new SkinCompatBackgroundHelper(this);
        this.skinHelper.loadFromAttributes(attrs, defStyleAttr);
        applySkin();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced rather than combined: with maxHeight 300 px and a
        // parent offering exactly 500, the view is measured to at most 300, and an unspecified
        // parent is capped the same way.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    @Override public void applySkin() {
        skinHelper.applySkin();
    }
}
