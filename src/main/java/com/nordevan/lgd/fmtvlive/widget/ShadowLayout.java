/*
 * Wraps a single child in a FrameLayout and paints a blurred, optionally offset shadow behind it
 * as the background. Colour, x and y offset, blur radius and corner radius come from attributes
 * read once at construction. Each measure pass rebuilds the padding that leaves room for the
 * shadow and copies the child's MATCH_PARENT or WRAP_CONTENT choice, axis by axis, into this
 * layout's own params. Each size change then renders a view-sized bitmap in which a transparent
 * rounded rectangle inside that padding casts the shadow.
 */
package com.nordevan.lgd.fmtvlive.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordevan.lgd.fmtvlive.R;

/**
 * 阴影布局
 */
public class ShadowLayout extends FrameLayout {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Pixel values taken from the dimension attributes or the dpToPx defaults; they feed both the
     * padding and the shadow bitmap.
     */
    private float cornerRadius;
    private float offsetX;
    private float offsetY;
    private float shadowRadius;
    private int shadowColor;

    /**
     * Captured on each measure pass and read by updatePadding for the child's layout params.
     */
    private View child;

    public ShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        shadowColor = ta.getColor(R.styleable.ShadowLayout_sl_shadow_color,
                Color.parseColor("#20000000"));
        // The fallbacks go through dpToPx, so the defaults are 0, 0, 4 and 2 dp rounded to whole
        // pixels.
        offsetX = ta.getDimension(R.styleable.ShadowLayout_sl_dx, dpToPx(0f));
        offsetY = ta.getDimension(R.styleable.ShadowLayout_sl_dy, dpToPx(0f));
        shadowRadius = ta.getDimension(R.styleable.ShadowLayout_sl_shadow_radius, dpToPx(4f));
        cornerRadius = ta.getDimension(R.styleable.ShadowLayout_sl_corner_radius, dpToPx(2f));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only more than one child is rejected, since the shadow rectangle is worked out for a
        // single child area.
        if (getChildCount() > 1) {
            throw new IllegalStateException("只能含有一个子布局");
        }
        child = getChildAt(0);
        updatePadding();
        // Mirroring the child per axis lets a full-size child stretch this frame as well; the
        // changed params are read when the parent next measures this view.
        if (child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
            getLayoutParams().width = LayoutParams.MATCH_PARENT;
        } else {
            getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        }
        if (child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            getLayoutParams().height = LayoutParams.MATCH_PARENT;
        } else {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws for a width or height of zero or less. An empty size
        // therefore gets no shadow yet.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The bitmap is sized from w and h, so it covers the whole view including padding.
        updateShadowBackground(w, h);
    }

    /**
     * On each axis the padding is the blur radius shifted by the offset. offsetX 6 with radius 10
     * gives left 4 and right 16, and offsetX 15 gives left -5, clamped to 0, and right 25. An axis
     * whose child is MATCH_PARENT gets no padding, and the int casts drop fractions.
     */
    private void updatePadding() {
        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
        if (child.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) {
            if (offsetX > 0) {
                paddingLeft = (int) (-Math.abs(offsetX) + shadowRadius);
                paddingRight = (int) (Math.abs(offsetX) + shadowRadius);
            } else if (offsetX < 0) {
                paddingLeft = (int) (Math.abs(offsetX) + shadowRadius);
                paddingRight = (int) (-Math.abs(offsetX) + shadowRadius);
            } else {
                paddingLeft = (int) shadowRadius;
                paddingRight = (int) shadowRadius;
            }
            if (paddingLeft < 0) {
                paddingLeft = 0;
            }
            if (paddingRight < 0) {
                paddingRight = 0;
            }
        }
        if (child.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
            if (offsetY > 0) {
                paddingTop = (int) (-Math.abs(offsetY) + shadowRadius);
                paddingBottom = (int) (Math.abs(offsetY) + shadowRadius);
            } else if (offsetY < 0) {
                paddingTop = (int) (Math.abs(offsetY) + shadowRadius);
                paddingBottom = (int) (-Math.abs(offsetY) + shadowRadius);
            } else {
                paddingTop = (int) shadowRadius;
                paddingBottom = (int) shadowRadius;
            }

            if (paddingTop < 0) {
                paddingTop = 0;
            }
            if (paddingBottom < 0) {
                paddingBottom = 0;
            }
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void updateShadowBackground(int width, int height) {
        Bitmap bitmap = createShadowBitmap(width, height, cornerRadius, shadowRadius,
                offsetX, offsetY, shadowColor);
        // Replaces the background with a freshly drawn bitmap on each size change.
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    private int dpToPx(float dp) {
        // Scales by screen density and adds 0.5 before truncating, which rounds: 4 dp at density
        // 2.625 is 10.5 and gives 11.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private Bitmap createShadowBitmap(int width, int height, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor) {
        // ARGB_8888 has an alpha channel, so the area outside the shadow stays transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF rect = new RectF(0f, 0f, width, height);

        // Insetting by the padding puts the rectangle where the child sits and leaves the padding
        // for the blur and the offset to spread into.
        rect.top = rect.top + getPaddingTop();
        rect.bottom = rect.bottom - getPaddingBottom();
        rect.left = rect.left + getPaddingLeft();
        rect.right = rect.right - getPaddingRight();

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // The rectangle's own fill is transparent; setShadowLayer supplies the offset, blurred
        // shadow in shadowColor.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }

}
