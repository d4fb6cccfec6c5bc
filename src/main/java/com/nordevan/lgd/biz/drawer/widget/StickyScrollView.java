/*
 * Pins two header children, named by the sticky_header1 and sticky_header2 attributes, to the top
 * of this NestedScrollView while it scrolls. The ids are read at construction, and the views are
 * looked up once, on the first global layout. Each scroll change then recomputes both headers'
 * translationY from their laid-out positions: the first header pins itself, gets pushed up by the
 * second, and the second then pins in its place. A pinned header is raised with applyElevation so
 * it draws over the content below.
 */
package com.nordevan.lgd.biz.drawer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nordevan.lgd.biz.R;

public class StickyScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds -1 when the attribute is absent.
     */
    private int firstHeaderId;
    private int secondHeaderId;

    private float firstHeaderTop;
    private float firstHeaderBottom;
    private float secondHeaderTop;
    private View firstHeader;
    private View secondHeader;

    public StickyScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public StickyScrollView(@NonNull Context context) {
        this(context, null);
    }

    public StickyScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StickyScrollView);
        firstHeaderId = typedArray.getResourceId(R.styleable.StickyScrollView_sticky_header1, -1);
        secondHeaderId = typedArray.getResourceId(R.styleable.StickyScrollView_sticky_header2, -1);
        typedArray.recycle();
        // The view registers itself for scroll changes and for the layout pass that resolves the
        // header views.
        setOnScrollChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // getTop and getBottom give layout positions that translationY does not change, so every
        // case below starts from the header's unmoved position.
        firstHeaderTop = firstHeader.getTop();
        firstHeaderBottom = firstHeader.getBottom();
        secondHeaderTop = secondHeader.getTop();

        // Example with firstHeaderTop 100, first header height 50 and secondHeaderTop 400: scrollY
        // 450 lands here, and a translation of 50 holds the second header at the top of the
        // viewport.
        if (scrollY > secondHeaderTop) { //1.到达二级标题
            applyElevation(secondHeader, Float.MAX_VALUE);
            secondHeader.setTranslationY(scrollY - secondHeaderTop);
        } else if (scrollY + firstHeader.getMeasuredHeight() > secondHeaderTop) { //2.二级标题推着一级标题
            applyElevation(firstHeader, Float.MAX_VALUE);
            firstHeader.setTranslationY(scrollY - firstHeaderTop + (secondHeaderTop - (scrollY + firstHeader.getMeasuredHeight())));
            secondHeader.setTranslationY(0);
        } else if (scrollY > firstHeaderTop) { //3.一级标题吊顶
            applyElevation(firstHeader, Float.MAX_VALUE);
            firstHeader.setTranslationY(scrollY - firstHeaderTop);
            secondHeader.setTranslationY(0);
        } else{ //4.还在一级标题以上
            firstHeader.setTranslationY(0);
            secondHeader.setTranslationY(0);
        }

    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on its first call, so the headers are looked up only once,
        // and header views replaced later are not picked up.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        //获取头部
        firstHeader = findViewById(firstHeaderId);
        secondHeader = findViewById(secondHeaderId);
    }

    /**
     * 提升高度
     */
    private void applyElevation(View view, float elevation) {
        // setTranslationZ needs API 21. Older versions instead move the view to the front of its
        // parent's children and redraw the parent. On those versions a zero elevation does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            if (elevation == 0)
                return;
            // This keeps sticky header above list items for devices with Android SDK < 21
            view.bringToFront();
            if (view.getParent() != null) {
                ((View) view.getParent()).invalidate();
            }
        } else {
            ViewCompat.setTranslationZ(view, elevation);
        }
    }
}
