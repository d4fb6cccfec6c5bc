/*
 * A NestedScrollView that settles scroll conflicts with the NestedChild lists inside it. Before
 * each measure it finds nested pagers and lists through ViewFinder and has them take their content
 * height. When any pager exists it sizes the pagers, and otherwise it sizes the lists. When a
 * nested scroll starts, it remembers the target if that target is a NestedChild. While that field
 * is set, pre-scroll events let this view scroll first, and the later nested-scroll callbacks skip
 * the superclass. Targets of any other type get the stock NestedScrollView handling.
 */
package com.nordevan.lgd.nested;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 处理 NestedChild 与 外部 NestedScrollView 的滚动冲突
 */
public class NestedParent extends NestedScrollView {


    /**
     * 当前处于焦点区域的子view
     */
    @Nullable
    private NestedChild activeChild;

    private final String TAG = "Nested " + getClass().getSimpleName();

    public NestedParent(@NonNull Context context) {
        super(context);
    }

    public NestedParent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedParent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        List<NestedViewPager> viewPager = ViewFinder.findAll(this, NestedViewPager.class);
        List<NestedChild> child = ViewFinder.findAll(this, NestedChild.class);

        // Each pager sizes its own NestedChild views in its onMeasure, so this branch only sizes
        // pagers. Lists outside any pager are not sized here when at least one pager exists.
        if (!viewPager.isEmpty())
            measurePagers(viewPager, widthMeasureSpec, heightMeasureSpec);
        else
            measureChildren(child, widthMeasureSpec, heightMeasureSpec);

        // Children get their heights before the superclass measures, so it lays them out at those
        // heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void measurePagers(List<NestedViewPager> views, int widthMeasureSpec, int heightMeasureSpec) {
        for (NestedViewPager view : views) {
            view.measureToContent(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureChildren(List<NestedChild> views, int widthMeasureSpec, int heightMeasureSpec) {
        for (NestedChild view : views) {
            view.measureToContent(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 判断出触发滚动的 child
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (target instanceof NestedChild) {
            activeChild = (NestedChild) target;
        } else {
            // Clearing the field for other targets keeps a list from an earlier gesture from
            // steering this one.
            activeChild = null;
        }
        return super.onStartNestedScroll(child, target, axes);
    }

    /**
     * 1. 设置 activeChild
     * 2. 返回值始终为 super 的返回值
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (target instanceof NestedChild) {
            activeChild = (NestedChild) target;
        } else {
            activeChild = null;
        }

        return super.onStartNestedScroll(child, target, axes, type);
    }

    /**
     * 子view滚动监听
     *
     * @param target   触发滚动的子view
     * @param dx       view 希望滚动的x偏移
     * @param dy       view 希望滚动的y偏移
     * @param consumed 考虑过 dy 之后:
     *                 view 实际需要滚动的y偏移会更短/同/更长
     *                 consumed中对应保存着应该滚动的y偏移
     */
    @Override
    @Deprecated
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (activeChild == null) {
            super.onNestedPreScroll(target, dx, dy, consumed);
        } else {
            // Only the vertical distance is handled while a list is active; dx is ignored.
            scrollAndConsume(dy, consumed);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (activeChild == null) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        } else {
            // 向下的 fling 滑动到达页面顶端时, 停止子 view 的嵌套滚动
            if (dy >= 0 || type != ViewCompat.TYPE_NON_TOUCH || getScrollY() != 0) {
                scrollAndConsume(dy, consumed);
            } else {
                // Reached only for dy < 0 during a fling (TYPE_NON_TOUCH) while this view is at
                // scrollY 0. For example, dy = -40 here stops the list's fling, while the same dy
                // from a touch drag still goes to scrollAndConsume.
                activeChild.stopNestedScroll(type);
            }
        }
    }

    /**
     * 自己处理滚动，并记录消耗的滚动距离
     */
    private void scrollAndConsume(int dy, int[] consumed) {
        // 当前手指是 向上滚动 或者 向下的时候，自身正在滚动 NestedScrollView
        // 需要自己滚动
        if (dy > 0 && ViewCompat.canScrollVertically(this, 1)) {
            // Callers reach this only with activeChild set. While this view can still scroll
            // toward its bottom it takes all of dy: dy = 30 scrolls it 30 px and writes
            // consumed[1] = 30, leaving the list nothing.
            scrollBy(0, dy);
            consumed[1] = dy;
        } else if (dy < 0 && getScrollY() > 0 && activeChild.getTotalScrollY() == 0) {
            // For dy < 0, this view scrolls back only once the list is at its own top and this
            // view is above scrollY 0. Otherwise dy stays unconsumed and the list scrolls its
            // content first.
            scrollBy(0, dy);
            consumed[1] = dy;
        }
        // 其余情况不需要内部处理滚动，让外面处理
    }

    @Override
    @Deprecated
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // target 需要滚动的距离在上面确定
        // 因此，target 还是自己处理滚动，外部不处理
        if (activeChild == null) {
            // With a NestedChild active, leftover distance from the list never moves this view
            // here; only the pre-scroll step does.
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (activeChild == null) {
            // Same rule as the deprecated overload, for touch and fling types alike.
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }
}
