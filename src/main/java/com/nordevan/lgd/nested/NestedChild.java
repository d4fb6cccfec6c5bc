/*
 * A RecyclerView that can shrink its height to its content within a given limit. It also reports
 * its vertical scroll offset, which NestedParent reads to decide whether the list or the outer
 * view scrolls. Each constructor adds a listener that sums every vertical scroll delta into
 * scrollOffset.
 */
package com.nordevan.lgd.nested;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NestedChild extends RecyclerView {

    private static final String TAG = "NestedChild";
    private int scrollOffset = 0;

    public NestedChild(Context context) {
        super(context);
        initScrollListener();
    }

    public NestedChild(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public NestedChild(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * 获取垂直方向滑动的偏移值,即相对于顶部的偏移值
     */
    public int getTotalScrollY() {
        // This comes from RecyclerView itself, not from scrollOffset; NestedParent treats 0 as the
        // list sitting at its top.
        return computeVerticalScrollOffset();
    }

    /**
     * Measure 结束后,调整自己的高度值为自己内容的高度值
     */
    public void measureToContent(int widthSpec, int heightSpec) {
        // Keeps the given height size but makes it AT_MOST, so the list may come out shorter than
        // the limit instead of being forced up to it.
        int spec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.AT_MOST);
        measure(widthSpec, spec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Needs layout params, which the view has once it is added to a parent; the height written
        // here pins the view for later layout passes.
        params.height = getMeasuredHeight();
        setLayoutParams(params);
    }
}
