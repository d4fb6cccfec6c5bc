/*
 * Draws a capsule-shaped bar in two colors: a left part in progressColor and a right part in
 * progressSecondColor, split by a slanted gap whose edges lean at angle degrees. The constructors
 * read colors, gap width, angle, progress and max from attributes. onSizeChanged turns the view
 * size into the lengths onDraw uses, and setProgress can move the split later. The raw progress is
 * kept and rescaled into a range that keeps each slanted edge's bottom corner from reaching into
 * its end cap.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.biz.R;

// 双向自定义图标
public class BidirectionalBarChart extends View {

    private static final String TAG = "BidirectionalBarChart";
    private float gap;
    private float angle;

    private Path path = new Path();
    private Paint paint = new Paint();

    private int contentWidth;
    private int contentHeight;
    private int radius;
    private int trackLength;
    private int arcLength;

    private float progress;
    private float rawProgress;
    private float max = 100f;

    private int progressColor;
    private int progressSecondColor;

    private float minProgress;
    private float maxProgress;


    public BidirectionalBarChart(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public BidirectionalBarChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BidirectionalBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BidirectionalBarChart);
        progressColor = array.getColor(R.styleable.BidirectionalBarChart_bbc_progress_color, Color.parseColor("#c6493c"));
        progressSecondColor = array.getColor(R.styleable.BidirectionalBarChart_bbc_progress_second_color, Color.parseColor("#10b4a2"));
        gap = array.getDimension(R.styleable.BidirectionalBarChart_bbc_gap, dpToPx(8));
        angle = array.getInt(R.styleable.BidirectionalBarChart_bbc_angle, 70);
        progress = array.getFloat(R.styleable.BidirectionalBarChart_bbc_progress, 0);
        max = array.getFloat(R.styleable.BidirectionalBarChart_bbc_max, 100);
        array.recycle();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The angle is held to 45 to 135 degrees, so the slant's horizontal shift is never more
        // than one content height; progress is kept non-negative and max at most 100.
        if (angle < 45) {
            angle = 45;
        }
        if (angle > 135) {
            angle = 135;
        }
        if (progress < 0) {
            progress = 0;
        }
        if (max > 100) {
            max = 100;
        }
        // The unscaled value is kept so the drawn progress can be recomputed once the size is
        // known.
        rawProgress = progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // trackLength is the distance between the two end caps' centers, and arcLength is that
        // distance minus gap, shared by the two parts; a 300 by 40 px view with a 16 px gap gives
        // radius 20, trackLength 260 and arcLength 244.
        radius = contentHeight / 2;

        trackLength = contentWidth - contentHeight;

        arcLength = (int) (trackLength - gap);

        // Both bounds depend on arcLength and contentHeight, so they are computed here before
        // progress is rescaled.
        minProgress = computeMinProgress();
        maxProgress = computeMaxProgress();

        progress = scaleProgress(rawProgress);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Horizontal shift between the top and bottom of each slanted edge: positive below 90
        // degrees, negative above, about zero at 90; height 40 at 70 degrees gives 40 / 2.747,
        // truncated to 14 px.
        int offset = (int) (contentHeight / Math.tan(Math.toRadians(angle)));
        // The parts split arcLength by progress / max, so their slanted edges stay gap apart: with
        // arcLength 244, progress 50 and max 100, each part is 122, the first edge's top is at 20
        // + 122 = 142 and the second's at 260 + 20 - 122 = 158.
        int firstPartProgressLength = (int) (arcLength * (progress / max));
        int secondPartProgressLength = (int) (arcLength * ((max - progress) / max));

        int firstRightRadius = radius + firstPartProgressLength;
        int secondRightRadius = trackLength + radius * 2 - radius - secondPartProgressLength;

        // 左边半圆
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        path.reset();
        // Left shape: from the bottom of the left cap, a half circle through the left side to the
        // top, then along the top to the slant and down it.
        path.moveTo(radius, contentHeight);
        RectF leftArc = new RectF(0, 0, contentHeight, contentHeight);
        path.arcTo(leftArc, 90, 180);
        path.lineTo(firstRightRadius, 0);
        path.lineTo(firstRightRadius - offset, contentHeight);
        path.close();
        paint.setColor(progressColor);
        canvas.drawPath(path, paint);
        canvas.restore();

        canvas.save();
        // 右边半圆
        canvas.translate(getPaddingLeft(), getPaddingTop());
        path.reset();
        // Right shape: from the top of the right cap, a half circle through the right side to the
        // bottom, then along the bottom to the slant and up it.
        path.moveTo(contentWidth - radius, 0);
        RectF rightArc = new RectF(contentWidth - contentHeight, 0, contentWidth, contentHeight);
        path.arcTo(rightArc, -90, 180);
        path.lineTo(secondRightRadius - offset, contentHeight);
        path.lineTo(secondRightRadius, 0);
        path.close();
        paint.setColor(progressSecondColor);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Below 90 degrees the first part's bottom corner sits offset left of its top, so this returns
     * the smallest whole progress whose first-part length reaches that offset; otherwise it
     * returns 0.
     */
    private float computeMinProgress() {
        if (angle < 90) {
            for (int i = 0; i < max; i++) {
                int firstPartLength = ((int) (arcLength * (i / max)));
                int min = Math.abs((int) (contentHeight / Math.tan(Math.toRadians(angle))));
                if (firstPartLength >= min) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Above 90 degrees the second part's bottom corner sits right of its top, so this searches
     * down from max for the largest whole progress that leaves the second part at least that long;
     * otherwise it returns max.
     */
    private float computeMaxProgress() {
        if (angle > 90) {
            for (int i = (int) max; i > 0; i--) {
                int firstPartLength = ((int) (arcLength * ((max - i) / max)));
                // This local max shadows the field only from here on: the loop bound, the line
                // above and the final return use the field, while the comparison below uses the
                // local.
                int max = Math.abs((int) (contentHeight / Math.tan(Math.toRadians(angle))));
                if (firstPartLength >= max) {
                    return i;
                }
            }
        }
        return max;
    }

    /**
     * Maps 0 to max onto minProgress to maxProgress: with bounds 6 and 100, a raw 50 becomes 94 *
     * 0.5 + 6 = 53.
     */
    private float scaleProgress(float progress) {
        return (maxProgress - minProgress) * (progress / max) + minProgress;
    }

    /**
     * Recomputes the bounds before scaling. Before the first size change, arcLength and
     * contentHeight are 0, and onSizeChanged rescales rawProgress again once they are known.
     */
    public void setProgress(float p) {
        this.minProgress = computeMinProgress();
        this.maxProgress = computeMaxProgress();
        this.rawProgress = p;
        this.progress = scaleProgress(p);
        invalidate();
    }

    private static int dpToPx(float value) {
        return (int) ((value * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

}
