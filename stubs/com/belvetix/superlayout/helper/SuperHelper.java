/*
 * Stand-in for the drawing helper of the belvetix SuperLayout views (not served): paints the view's
 * fill_background_color behind its content and a stroke_color outline around it. The skin views set the
 * two colours before each draw.
 */
package com.belvetix.superlayout.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SuperHelper {
    public int fillBackgroundColor;
    public int strokeColor;
    private final float mStrokeWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View mView;

    public SuperHelper(View view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        int fillAttr = attrId(context, "fill_background_color");
        int strokeAttr = attrId(context, "stroke_color");
        boolean fillFirst = fillAttr <= strokeAttr;
        TypedArray a = context.obtainStyledAttributes(attrs,
                fillFirst ? new int[]{fillAttr, strokeAttr} : new int[]{strokeAttr, fillAttr});
        fillBackgroundColor = a.getColor(fillFirst ? 0 : 1, 0);
        strokeColor = a.getColor(fillFirst ? 1 : 0, 0);
        a.recycle();
        mStrokeWidth = context.getResources().getDisplayMetrics().density;
        view.setWillNotDraw(false);
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        mView.invalidate();
    }

    public void draw(Canvas canvas, View view) {
        if (fillBackgroundColor != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(fillBackgroundColor);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), mPaint);
        }
        if (strokeColor != 0) {
            float half = mStrokeWidth / 2;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(strokeColor);
            canvas.drawRect(half, half, view.getWidth() - half, view.getHeight() - half, mPaint);
        }
    }
}
