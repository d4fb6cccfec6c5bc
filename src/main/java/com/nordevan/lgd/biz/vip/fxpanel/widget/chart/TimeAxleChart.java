/*
 * Draws a horizontal timeline: an axis line, one ring-shaped point per data item spaced evenly
 * between the side paddings, a label under each point and a rounded tag with a downward arrow
 * above it. The constructors read two colours from XML attributes and set up the paints, measuring
 * a sample word to size the tag bar. onMeasure keeps the parent's width and sets the height from
 * the bar, gap, arrow and point sizes. onDraw recomputes the spacing from the current data, then
 * draws axis, points, labels and tags in that order, so tags paint over the earlier layers.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget.chart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.biz.R;

import java.util.ArrayList;
import java.util.List;

public class TimeAxleChart extends View {
    private static final String TAG = "TimeAxleChart";

    /**
     * Items are drawn left to right in list order; setData replaces this with the caller's list
     * itself.
     */
    private List<DataItem> data = new ArrayList<>();

    private float lineWidth = dpToPx(2);
    private int axisColor = Color.parseColor("#5b5c65");
    private float pointRadius = dpToPx(4);
    private float horizontalPadding = dpToPx(32);

    /**
     * These are derived from the data and width at the start of each onDraw and read by the draw
     * helpers that follow it.
     */
    private int pointCount;
    private int segmentCount;
    private float pointSpacing;
    /**
     * Height of the sample word's bounds at textSize; onMeasure builds barHeight from it.
     */
    private float textHeight;

    private Paint linePaint = new Paint();
    private Paint tagPaint = new Paint();
    private Paint textPaint = new Paint();
    private RectF tagRect = new RectF();

    /**
     * Starts at 20 dp, but onMeasure replaces it with textHeight plus verticalPadding on both
     * sides.
     */
    private float barHeight = dpToPx(20);
    private float barGap = dpToPx(4);
    private float cornerRadius = dpToPx(2);

    private int pointColor;
    private int trackFgColor;
    private int tagColor = Color.parseColor("#36383d");

    private float arrowWidth = dpToPx(4);
    private float arrowHeight = dpToPx(3);
    private float tagPadding = dpToPx(8);
    private float verticalPadding = dpToPx(4);
    private float tagWidth;
    private Path tagPath = new Path();
    private Path arrowPath = new Path();
    private float viewWidth;
    private float textSize = spToPx(8);
    /**
     * When true, onMeasure reserves the bar, gap and arrow band twice: once above the axis for
     * tags and once below it for labels.
     */
    private boolean doubleRow = true;

    public TimeAxleChart(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public TimeAxleChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TimeAxleChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, the colour lookups fall back to
        // the defaults below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeAxleChart);
        trackFgColor = typedArray.getColor(R.styleable.TimeAxleChart_tac_track_fg_color, Color.parseColor("#ffc700"));
        pointColor = typedArray.getColor(R.styleable.TimeAxleChart_tac_point_color, Color.parseColor("#ffc700"));
        // The TypedArray must be recycled once both colours are read.
        typedArray.recycle();
        // Line Paint
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);

        // Tag Paint
        tagPaint.setStyle(Paint.Style.FILL);
        tagPaint.setAntiAlias(true);
        tagPaint.setColor(tagColor);
        // The shadow is drawn around the tag shapes; the software layer set at the end of this
        // method is what lets a shadow layer show on paths.
        tagPaint.setShadowLayer(dpToPx(2), 0, 0, Color.parseColor("#90000000"));

        // Text Paint
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        // Bounds of a sample word give a text height for the tag bar before any data is known.
        Rect bounds = new Rect();
        textPaint.getTextBounds("Android", 0, "Android".length(), bounds);
        textHeight = bounds.height();

        // 关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        barHeight = textHeight + verticalPadding * 2;
        // With radius 4, bar 24, gap 4 and arrow 3 px this gives 8 + 31 * 2 = 70 px.
        int desiredHeight = (int) (pointRadius * 2 + (barHeight + barGap + arrowHeight) * (doubleRow ? 2 : 1));
        // The width comes from the parent's spec through super.onMeasure; only the height is
        // replaced.
        int measureWidth = getMeasuredWidth();
        setMeasuredDimension(measureWidth, desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        pointCount = data.size();
        segmentCount = pointCount - 1;
        // With one item there are no segments, and pointSpacing keeps its earlier value (0 at
        // first); that item only uses i = 0, so it sits at the left padding. With width 400,
        // padding 32 and 5 items the points are (400 - 64) / 4 = 84 px apart.
        if (segmentCount > 0) {
            pointSpacing = (viewWidth - horizontalPadding * 2) / segmentCount;
        }

        drawAxis(canvas);
        drawPoints(canvas);
        drawLabels(canvas);
        drawTags(canvas);
    }

    private void drawAxis(Canvas canvas) {
        float width = getWidth();
        // The axis sits below the tag bar, gap and arrow, plus one point radius so the whole point
        // circle clears the gap.
        int axisY = (int) (pointRadius + barHeight + barGap + arrowHeight);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(axisColor);
        // Three pieces: axis colour in the left margin, track colour between the first and last
        // point positions, and axis colour in the right margin.
        canvas.drawLine(0 + 0, axisY, 0 + horizontalPadding, axisY, linePaint);
        linePaint.setColor(trackFgColor);
        canvas.drawLine(0 + horizontalPadding, axisY, width - horizontalPadding, axisY, linePaint);
        linePaint.setColor(axisColor);
        canvas.drawLine(width - horizontalPadding, axisY, width, axisY, linePaint);
    }

    private void drawPoints(Canvas canvas) {
        float startX = horizontalPadding;
        int axisY = (int) (pointRadius + barHeight + barGap + arrowHeight);
        for (int i = 0; i < pointCount; i++) {
            float x = startX + i * pointSpacing;
            linePaint.setColor(pointColor);
            // Each point is a pointColor disc with a white disc of half the radius on top, which
            // gives a ring.
            canvas.drawCircle(x, axisY, pointRadius, linePaint);
            linePaint.setColor(Color.WHITE);
            canvas.drawCircle(x, axisY, pointRadius * .5f, linePaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < pointCount; i++) {
            textPaint.setColor(Color.parseColor("#888888"));
        }
        for (int i = 0; i < pointCount; i++) {
            DataItem item = data.get(i);
            String text = item.axisLabel;
            // Each label is centred on its point's x; its baseline sits one full font height below
            // the point band plus 4 dp.
            float textWidth = textPaint.measureText(text);
            float textHeight = Math.abs(textPaint.descent() - textPaint.ascent());
            canvas.drawText(text, horizontalPadding + i * pointSpacing - textWidth / 2, barHeight + barGap + pointRadius * 2 + dpToPx(4) + textHeight, textPaint);
        }
    }

    private void drawTags(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        for (int i = 0; i < pointCount; i++) {
            DataItem item = data.get(i);

            String text = item.tagText;
            float textWidth = textPaint.measureText(text);
            // Ascent is negative, so this is the text height above the baseline minus the part
            // below it; adding half of it to the bar's middle centres the glyphs vertically in the
            // bar.
            float textHeight = Math.abs(textPaint.descent() + textPaint.ascent());

            tagWidth = tagPadding * 2 + textWidth;
            // The tag is the text width plus tagPadding on each side, centred on the point's x.
            float tagX = horizontalPadding + i * pointSpacing - tagWidth / 2;

            // Draw Tag bg
            tagRect.set(tagX, 0, tagX + tagWidth, barHeight);
            tagPath.reset();
            tagPath.addRoundRect(tagRect, cornerRadius, cornerRadius, Path.Direction.CW);

            // Draw Tag arrow
            float arrowStartX = (tagWidth - arrowWidth) / 2 + tagX;
            arrowPath.reset();
            // arrowStartX + arrowWidth / 2 equals tagX + tagWidth / 2, the point's x, so this
            // offset works out to zero and the triangle's tip at barHeight + arrowHeight lines up
            // with the point.
            float arrowOffset = arrowStartX + arrowWidth / 2 - (horizontalPadding + i * pointSpacing);
            arrowPath.moveTo(arrowStartX - arrowOffset, barHeight);
            arrowPath.lineTo(arrowStartX + arrowWidth - arrowOffset, barHeight);
            arrowPath.lineTo(arrowStartX + arrowWidth / 2 - arrowOffset, barHeight + arrowHeight);
            arrowPath.close();

            // From API 19 the arrow is merged into the tag path, so a single fill and shadow cover
            // both.
            if (Build.VERSION.SDK_INT >= 19) {
                tagPath.op(
                        arrowPath,
                        Path.Op.UNION
                );
            } else {
                // For API 18 and below:
                canvas.clipPath(arrowPath, Region.Op.UNION);
            }
            canvas.drawPath(tagPath, tagPaint);

            // Draw Tag text
            canvas.drawText(text, tagX + (tagWidth / 2F - textWidth / 2F), barHeight / 2F + textHeight / 2, textPaint);
        }
    }

    /**
     * Only invalidates: the measured height does not depend on the data, so no new layout is
     * requested.
     */
    public void setData(List<DataItem> data) {
        this.data = data;
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        invalidate();
    }

    public void setTrackFgColor(int trackFgColor) {
        this.trackFgColor = trackFgColor;
        invalidate();
    }

    private static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * One timeline entry: tagText goes in the tag above the point and axisLabel under it; both are
     * read on every draw.
     */
    public static class DataItem {
        private String tagText;
        private String axisLabel;

        public DataItem() {
        }

        public DataItem(String tagText, String axisLabel) {
            this.tagText = tagText;
            this.axisLabel = axisLabel;
        }
    }
}
