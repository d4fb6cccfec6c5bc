/*
 * Draws a compact half-circle gauge with a three-segment colored ring, a hub and needle, a
 * translucent wedge up to the needle, and the progress as a rounded percentage below the hub.
 * onMeasure keeps the given width, sets radius so the ring stroke just fits, and sets the height
 * to the upper half plus one line of 10sp value text. Each draw step translates the canvas to the
 * dial center at (radius + offset, radius + offset). It has no ticks or labels and reads no XML
 * attributes, so every size comes from the field defaults. setProgress is the only input: it
 * stores the value, derives the sweep angle and redraws.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

public class DashBoardSmall extends View {

    private static final String TAG = DashBoard.class.getSimpleName();

    private float progress;

    private Paint ringPaint = new Paint();
    private SweepGradient sweepShader;
    private RectF arcRect = new RectF();
    private Rect textBounds = new Rect();
    private float textHeight;
    private Path path = new Path();

    /**
     * Radius of the ring's stroke centerline; onMeasure replaces this default with a value derived
     * from the view width.
     */
    private float radius = dpToPx(80);

    // attributes
    private float diameter = radius * 2;
    private float ringSize = dpToPx(3f);
    private float halfRingSize = ringSize / 2;
    private float tickLength = dpToPx(6);
    private float majorTickLength = tickLength * 1.5f;
    private int tickCount = 21;


    private Paint tickPaint = new Paint();
    private Paint labelPaint = new Paint();
    private float labelPadding = dpToPx(6);
    private float labelMargin = dpToPx(6);

    private Paint pointPaint = new Paint();

    private float pointRadius = dpToPx(1);

    /**
     * Outer hub circle, 1.5dp wider than the inner dot and drawn beneath it to form a rim.
     */
    private float pointOuterRadius = pointRadius + dpToPx(1.5f);
    private Paint needlePaint = new Paint();

    private float needleWidth = dpToPx(0.5f);
    private Paint progressPaint = new Paint();
    private Paint valuePaint = new Paint();

    private float textMargin = dpToPx(2f);
    /**
     * Needle and wedge angle in degrees: 0 at the left end, 180 at the right end, for progress
     * 0..maxProgress.
     */
    private float sweepAngle = 0f;
    private float offset = dpToPx(0);
    private float maxProgress = 100;
    /**
     * Set only in onSizeChanged, which runs after measure has produced radius.
     */
    private float needleLength;
    private int minorTickColor = Color.parseColor("#444444");
    private int majorTickColor = Color.parseColor("#CACACA");

    public DashBoardSmall(Context context) {
        this(context, null);
    }

    public DashBoardSmall(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DashBoardSmall(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureSimple(widthMeasureSpec, heightMeasureSpec);
    }

    private void measureSimple(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;

        // Only half the ring stroke extends beyond radius.
        offset = halfRingSize;
        // Leaves 1dp of slack. For example, width 120px at density 2 gives (120 - 2) / 2 - offset
        // = 59 - offset.
        radius = (getMeasuredWidth() - dpToPx(1)) / 2f - offset;

        valuePaint.getTextBounds("0%", 0, "0%".length(), textBounds);
        // The height covers the upper half plus the hub, the margin and one "0%" line of value
        // text, so the percentage drawn below the center fits.
        setMeasuredDimension(
                getMeasuredWidth(),
                (int)(radius + offset + pointOuterRadius + textMargin + textBounds.height() + dpToPx(1))

        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 70% of the radius, recomputed whenever the view size changes.
        needleLength = radius * 0.7f;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The call order sets the layering: ring, then hub and needle, then the translucent wedge
        // over them, with the text last.
        drawColorBand(canvas);
        drawNeedle(canvas);
        drawProgressArc(canvas);
        drawValue(canvas);
    }

    private void drawValue(Canvas canvas) {
        // Ratio times 100, rounded half up to a whole number; for example, 42.7 gives "43%".
        String progressStr = new BigDecimal((double) (progress / maxProgress) * 100).setScale(
                0,
                BigDecimal.ROUND_HALF_UP).toString() + "%";
        float w = valuePaint.measureText(progressStr);
        valuePaint.getFontMetrics();

        canvas.save();
        canvas.translate(radius + offset, radius + offset);
        valuePaint.getTextBounds(progressStr, 0, progressStr.length(), textBounds);
        // The baseline sits below the center by the text height plus the hub radius and margin,
        // matching the height reserved in measure.
        canvas.drawText(progressStr, -w / 2, textBounds.height() + pointOuterRadius + textMargin, valuePaint);
        canvas.restore();
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.save();
        canvas.translate(radius + offset, radius + offset);

        // The wedge reaches the ring's stroke centerline.
        float arcRadius = radius;
        arcRect.set(-arcRadius, -arcRadius, arcRadius, arcRadius);

        float ratio = progress / maxProgress;
        int colorWithAlpha;
        // The alpha byte 60 is prefixed to the RGB hex to form #AARRGGBB. The band split is at 0.3
        // and 0.6, and ratios outside 0..1 reach the last branch.
        if (ratio >= 0 && ratio < 0.3) {
            colorWithAlpha = Color.parseColor("#60" + "6dc39a");
        } else if (ratio >= 0.3 && ratio < 0.6) {
            colorWithAlpha = Color.parseColor("#60" + "f19e1b");
        } else if (ratio >= 0.6 && ratio <= 1) {
            colorWithAlpha = Color.parseColor("#60" + "dc731e");
        } else {
            colorWithAlpha = Color.parseColor("#60" + "ffffff");
        }
        // Gradient positions are fractions of a turn clockwise from +x: the fill is transparent at
        // 0.5 (the left end) and reaches the color at the needle angle. For example, ratio 0.5
        // ends at 0.75, pointing straight up.
        sweepShader = new SweepGradient(
                0, 0,
                new int[]{Color.parseColor("#00ffffff"), colorWithAlpha},
                new float[] {0.5f, 0.5f + 0.5f*ratio});

        progressPaint.setShader(sweepShader);
        // useCenter true with a FILL paint draws a pie wedge from the left end to the needle.
        canvas.drawArc(arcRect, -180, sweepAngle, true, progressPaint);
        canvas.restore();
    }

    private void drawNeedle(Canvas canvas) {

        // draw point
        canvas.save();
        canvas.translate(radius + offset, radius + offset);
        pointPaint.setColor(Color.parseColor("#777777"));
        canvas.drawCircle(0, 0, pointOuterRadius, pointPaint);
        pointPaint.setColor(Color.parseColor("#A5A5AB"));
        canvas.drawCircle(0, 0, pointRadius, pointPaint);
        canvas.restore();

        // draw needle
        canvas.save();
        canvas.translate(radius+offset, radius+offset);
        // The line runs along +x, so rotating by 180 + sweepAngle points it left at progress 0 and
        // right at 100.
        canvas.rotate(180+sweepAngle);
        canvas.drawLine(0, 0, needleLength, 0, needlePaint);
        canvas.restore();
    }

    private void drawColorBand(Canvas canvas) {
        canvas.save();
        canvas.translate(radius + offset, radius + offset);
        arcRect.set(-radius, -radius, radius, radius);
        ringPaint.setStrokeWidth(ringSize);

        // draw arc
        sweepShader = new SweepGradient(
                0, 0,
                new int[]{
                        Color.parseColor("#6dc39a"),
                        Color.parseColor("#3f6aa6"),
                        Color.parseColor("#6dc39a" )},
                new float[] {0f, 0.5f, 0.65f});
        ringPaint.setShader(sweepShader);
        // The later arcs start at -126 and -72 and paint over this one, leaving segments of 54°,
        // 72° and 72°.
        canvas.drawArc(arcRect, -180, 180, false, ringPaint);

        sweepShader = new SweepGradient(
                0, 0,
                new int[]{
                        Color.parseColor("#f19e1b"),
                        Color.parseColor("#eeae49"),
                        Color.parseColor("#f19e1b")},
                new float[] {0f, 0.65f, 0.85f});
        ringPaint.setShader(sweepShader);
        canvas.drawArc(arcRect, -126, 126, false, ringPaint);

        sweepShader = new SweepGradient(
                0, 0,
                new int[]{
                        Color.parseColor("#bf2525"),
                        Color.parseColor("#dc731e"),
                        Color.parseColor("#bf2525")},
                new float[] {0f, 0.85f, 1f});
        ringPaint.setShader(sweepShader);
        canvas.drawArc(arcRect, -72, 72, false, ringPaint);
        canvas.restore();
    }

    /**
     * No attributes are read; this only configures the paints, and the needle width is fixed here
     * because nothing changes it later.
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);

        labelPaint.setAntiAlias(true);

        labelPaint.setTextSize(spToPx(10));

        pointPaint.setAntiAlias(true);

        needlePaint.setAntiAlias(true);
        needlePaint.setStyle(Paint.Style.FILL);
        needlePaint.setStrokeWidth(needleWidth);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(Color.parseColor("#A5A5AB"));

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(spToPx(10));
        valuePaint.setColor(Color.parseColor("#E5E9F2"));
    }

    public void setProgress(float progress) {
        this.progress = progress;

        // For example, 30 gives 54°. Nothing clamps the result, so values above maxProgress turn
        // the needle past the right end.
        sweepAngle = progress / maxProgress * 180f;
        invalidate();
    }

    private static int dpToPx(float dp) {
        // Rounds to the nearest whole pixel using the system display density; for example, 0.5dp
        // at density 3 gives (int) 2.0 = 2.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
