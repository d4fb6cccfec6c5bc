/*
 * Paints a dimmed overlay with see-through holes over chosen views and lays a hint view beside
 * each hole. addGuideItems must run first: it stores one rect per target in the container's
 * coordinates, widened by padding, and adds one child per item in the same order, so items, rects
 * and children share an index. onSizeChanged makes the offscreen bitmap that onDraw fills and cuts
 * before copying it to the screen, and onLayout places each child against its rect.
 */
package com.nordevan.lgd.guide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordevan.lgd.guide.highlight.GuideItem;
import com.nordevan.lgd.guide.listener.GuideListener;
import com.nordevan.lgd.guide.GuideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展FrameLayout
 */
public class MaskLayout extends FrameLayout {


    private final String tag = getClass().getSimpleName();

    /**
     * Draws into bitmap, and both come from onSizeChanged. onDraw paints through this field, not
     * through its own canvas argument.
     */
    private Canvas canvas;
    private Bitmap bitmap;

    private GuideListener listener;
    /**
     * Becomes the caller's own list in addGuideItems. Entry i pairs with rects i and child i,
     * which holds when that method runs once.
     */
    private List<GuideItem> items = new ArrayList<>();

    private final List<RectF> rects = new ArrayList<>();
    /**
     * Reused for every child. Each case and align step overwrites only the edges it sets, so a
     * gravity other than 16, 32 or 48 keeps the previous child's edges.
     */
    private final RectF tempRect = new RectF();

    /**
     * Holds the mask color. setBackgroundColor resets its alpha too, so call setAlpha after it:
     * 0xFF000000 followed by 128 gives 0x80000000.
     */
    private final Paint backgroundPaint = new Paint();
    /**
     * CLEAR sets the pixels under each shape to fully transparent whatever the color, and
     * anti-aliasing softens the hole edges.
     */
    private Paint clearPaint;


    public MaskLayout(Context context) {
        this(context, null);
    }

    public MaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A ViewGroup skips onDraw by default, so without this nothing of the mask would paint.
        setWillNotDraw(false);
        clearPaint = new Paint();
        clearPaint.setColor(0x00000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Takes the spec sizes whatever their mode, so the layout fills what its parent offers, then
     * measures each child with its own LayoutParams.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        // The bitmap was just erased, so this leaves every pixel at the background color and
        // alpha.
        this.canvas.drawColor(backgroundPaint.getColor());

        for (GuideItem item : items) {
            // GuideItem keeps Object.equals, so indexOf matches by identity and an item added
            // twice uses its first rect.
            RectF rect = rects.get(items.indexOf(item));
            // 挖出高亮区域
            switch (item.getShape()) {
                // 圆角矩形
                case 0:
                    this.canvas.drawRoundRect(rect, item.getRadius(), item.getRadius(), clearPaint);
                    break;
                //圆形
                case 1:
                    // The radius comes from the width alone: a 100 by 60 rect gives 50, so the
                    // circle reaches 20 past its top and bottom.
                    float radius = rect.width() / 2;
                    this.canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
                    break;
            }
        }
        // Copies the mask to the screen canvas; shapes other than 0 and 1 cut no hole.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Ignores the given bounds and places child i from items i and rects i. The item's offsets are
     * added last, after every case.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        float scaleX = getResources().getDisplayMetrics().density;

        for (int i = 0; i < childCount; i++) {
            GuideItem item = items.get(i);
            RectF rectIn = rects.get(i);
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Position 1 puts the child left of the hole, 2 right, 3 below, 4 above and 5 centred,
            // while 6 and 7 sit inside on its bottom or top.
            switch (item.getPosition()) {
                case 1:
                    tempRect.right = rectIn.left;
                    tempRect.left = tempRect.right - child.getMeasuredWidth();
                    // 在左边的时候，是根据Gravity和上下的距离
                    alignVertical(child, rectIn, tempRect, item.getGravity());
                    break;
                case 4:
                    tempRect.bottom = rectIn.top;
                    tempRect.top = tempRect.bottom - child.getMeasuredHeight();
                    // 在上边的时候，是根据Gravity和左右的距离
                    alignHorizontal(child, rectIn, tempRect, item.getGravity());
                    break;
                case 2:
                    tempRect.left = rectIn.right;
                    tempRect.right = tempRect.left + child.getMeasuredWidth();
                    // 在右边的时候，是根据Gravity和上下的距离
                    alignVertical(child, rectIn, tempRect, item.getGravity());
                    break;
                case 3:
                    tempRect.top = rectIn.bottom;
                    tempRect.bottom = tempRect.top + child.getMeasuredHeight();
                    // 在下边的时候，根据Gravity和左右的距离
                    alignHorizontal(child, rectIn, tempRect, item.getGravity());
                    break;
                case 5:
                    // The cast applies first, then the subtraction, then a shift that halves
                    // rounding down. Width 200 and child 80 give left 60 and right 140 before the
                    // offset to the hole's corner, and 50 with 81 gives left -16.
                    tempRect.left = (int) rectIn.width() - child.getMeasuredWidth() >> 1;
                    tempRect.top = (int) rectIn.height() - child.getMeasuredHeight() >> 1;
                    tempRect.right = (int) rectIn.width() + child.getMeasuredWidth() >> 1;
                    tempRect.bottom = (int) rectIn.height() + child.getMeasuredHeight() >> 1;
                    // 相对高亮区域居中
                    tempRect.offset(rectIn.left, rectIn.top);
                    break;
                case 6:
                    // 底部与高亮区域底部对齐
                    tempRect.bottom = rectIn.bottom;
                    tempRect.top = tempRect.bottom - child.getMeasuredHeight();
                    alignHorizontal(child, rectIn, tempRect, item.getGravity());
                    break;
                case 7:
                    // 顶部与高亮区域顶部对齐
                    tempRect.top = rectIn.top;
                    tempRect.bottom = tempRect.top + child.getMeasuredHeight();
                    alignHorizontal(child, rectIn, tempRect, item.getGravity());
                    break;
            }
            tempRect.offset(item.getOffsetX(), item.getOffsetY());
            child.layout((int) tempRect.left, (int) tempRect.top, (int) tempRect.right, (int) tempRect.bottom);
        }
    }

    /**
     * 水平位置：child会根据左、中、右重置rectOut的值
     */
    private void alignHorizontal(View child, RectF rectIn, RectF rectOut, int gravity) {
        // 左右
        switch (gravity) {
            case 16:
                rectOut.left = rectIn.left;
                rectOut.right = rectOut.left + child.getMeasuredWidth();
                break;
            // Centres on the hole's width, then shifts by its left: left 100, width 200 and child
            // 80 give 160 to 240.
            case 48:
                rectOut.left = (rectIn.width() - child.getMeasuredWidth()) / 2;
                rectOut.right = (rectIn.width() + child.getMeasuredWidth()) / 2;
                rectOut.offset(rectIn.left, 0);
                break;
            case 32:
                rectOut.right = rectIn.right;
                rectOut.left = rectOut.right - child.getMeasuredWidth();
                break;
        }
    }

    /**
     * 垂直向位置：child会根据上中下重置rectOut的值
     */
    private void alignVertical(View child, RectF rectIn, RectF rectOut, int gravity) {
        switch (gravity) {
            case 48:
                // Works the same way on the vertical axis: top 50, height 40 and child 20 give 60
                // to 80.
                rectOut.top = (rectIn.height() - child.getMeasuredHeight()) / 2;
                rectOut.bottom = (rectIn.height() + child.getMeasuredHeight()) / 2;
                rectOut.offset(0, rectIn.top);
                break;
            case 16:
                rectOut.top = rectIn.top;
                rectOut.bottom = rectOut.top + child.getMeasuredHeight();
                break;
            case 32:
                rectOut.bottom = rectIn.bottom;
                rectOut.top = rectIn.bottom - child.getMeasuredHeight();
                break;
        }
    }

    /**
     * 按内边距扩大各个高亮区域
     */
    private void applyPadding() {

        // A nonzero side padding replaces padding for that side: padding 10 with paddingLeft 4
        // widens the left by 4 and the other sides by 10.
        for (GuideItem item : items) {
            RectF rect = rects.get(items.indexOf(item));
            // 各个内边距
            int padding = item.getPadding();
            int leftPadding = item.getPaddingLeft();
            int rightPadding = item.getPaddingRight();
            int topPadding = item.getPaddingTop();
            int bottomPadding = item.getPaddingBottom();

            // Zero means unset, so no side can get zero while padding is nonzero. Negative values
            // shrink the rect.
            if (padding != 0 && leftPadding == 0) {
                rect.left -= padding;
            }

            if (padding != 0 && topPadding == 0) {
                rect.top -= padding;
            }

            if (padding != 0 && rightPadding == 0) {
                rect.right += padding;
            }

            if (padding != 0 && bottomPadding == 0) {
                rect.bottom += padding;
            }

            if (leftPadding != 0) {
                rect.left -= leftPadding;
            }

            if (topPadding != 0) {
                rect.top -= topPadding;
            }

            if (rightPadding != 0) {
                rect.right += rightPadding;
            }

            if (bottomPadding != 0) {
                rect.bottom += bottomPadding;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearFocus();
        // Releases the bitmap from the drawing canvas and drops it, and onDismiss runs before
        // super's detach.
        canvas.setBitmap(null);
        bitmap = null;
        if (listener != null) {
            listener.onDismiss();
        }
        super.onDetachedFromWindow();
    }

    // 添加高亮项及其提示视图
    public void addGuideItems(ViewGroup view, List<GuideItem> list) {
        // Rects are relative to the container's window position, which matches this layout's
        // coordinates when it sits at the container's top-left.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        for (GuideItem item : list) {
            Activity activity = GuideUtils.getActivity(view);
            // Uses measured sizes, so targets must already be measured: a target at (40, 300)
            // sized 120 by 48 in a container at (0, 100) gives (40, 200, 160, 248).
            rects.add(new RectF(getRectInWindow(item.getView(), x, y)));
            // The inflater comes from the container's Activity. addView appends, so each child's
            // index equals its item's.
            View child = createItemView(item, activity.getLayoutInflater(), this);
            addView(child);
        }
        this.items = list;
        // Once, as the rects are made; a measure may run many times.
        applyPadding();
    }

    /**
     * An int overload beside View.setAlpha(float): it sets only the mask paint's alpha, 0 to 255,
     * not the view's opacity.
     */
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
    }

    /**
     * Skips View's version, so no background drawable is set and the color only fills the mask.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setOnVisibilityChangedListener(GuideListener visibilityChangedListener) {
        this.listener = visibilityChangedListener;
    }

    private Rect getRectInWindow(View view, int parentX, int parentY) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        rect.offset(-parentX, -parentY);
        return rect;
    }

    /**
     * The factory gets this layout as viewGroup, and the view's LayoutParams are then replaced by
     * the item's size, where -2 is WRAP_CONTENT.
     */
    private View createItemView(GuideItem item, LayoutInflater inflater, ViewGroup parent) {
        View view = item.createView(inflater, parent);
        view.setLayoutParams(new LayoutParams(item.getSize()[0], item.getSize()[1]));
        return view;
    }
}
