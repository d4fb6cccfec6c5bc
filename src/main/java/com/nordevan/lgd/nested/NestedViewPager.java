/*
 * A ViewPager that, on each measure, first sizes every NestedChild inside it to its content. When
 * NestedParent calls measureToContent, it can also set its own height to what it measured. After
 * setHeight runs, it stops resizing itself and keeps the height it was given.
 */
package com.nordevan.lgd.nested;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自动计算内部 NestedChild 的实际高度
 * 外部仍然需要对本 view 设置 NestedParent 包裹
 */
public class NestedViewPager extends ViewPager {

    private static final String TAG = "Nested " + NestedViewPager.class
            .getName();
    private boolean autoHeight = true;


    public NestedViewPager(Context context) {
        super(context);
        init();
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /*
             遍历 NestedChild 对应 高度
         */
        List<NestedChild> views = ViewFinder.findAll(this, NestedChild.class);
        for (NestedChild view : views) {
            // Each list receives the pager's own specs, so the pager's height limit becomes
            // theirs.
            view.measureToContent(widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void measureToContent(int widthMeasureSpec, int heightMeasureSpec) {
        // Once setHeight has run, autoHeight stays false for the life of the view, and this
        // returns without measuring.
        if (!autoHeight) return;

        measure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
        setLayoutParams(params);
    }

    /**
     * 设置固定高度值
     */
    public void setHeight(int height) {
        autoHeight = false;
        // Only the params field changes and no layout request is made here, so the height is
        // applied on the next layout pass.
        getLayoutParams().height = height;
    }

    private void init() {
    }

}
