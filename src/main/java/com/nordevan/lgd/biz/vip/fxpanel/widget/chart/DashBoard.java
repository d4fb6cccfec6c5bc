/*
 * Draws a half-circle gauge. It shows a three-segment colored ring over the upper half, optional
 * tick marks and labels around it, a needle and translucent wedge that follow the progress, and
 * the progress as a rounded percentage below the hub. onMeasure keeps the given width, derives
 * radius and offset from it, and sets the height to fit the upper half plus the value text. Every
 * draw step translates the canvas to (radius + offset, radius + offset), so the dial center is the
 * origin. drawTickMarks sets ringRadius, which drawTickLabels and drawProgressArc read afterwards,
 * so onDraw must call it first when ticks are shown.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.biz.R;

import java.math.BigDecimal;

import uk.co.chrisjenx.calligraphy.HasTypeface;
import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class DashBoard extends View implements HasTypeface {

    private static final String TAG = "DashBoard";

    /**
     * Raw value on a 0..maxProgress scale, stored as given without clamping.
     */
    private float progress;

    private Paint ringPaint = new Paint();
    private SweepGradient sweepShader;
    private RectF arcRect = new RectF();
    private Rect textBounds = new Rect();
    private float textHeight;
    private Path path = new Path();

    /**
     * Chooses between the tick-and-label layout and the bare ring, both when measuring and when
     * drawing.
     */
    private boolean withTickMark = true;
    /**
     * Radius of the color band's stroke centerline; onMeasure replaces this default with a value
     * derived from the view width.
     */
    private float radius = dpToPx(80f);

    // attributes
    private float diameter = radius * 2;
    private float ringSize = dpToPx(10f);
    private float halfRingSize = ringSize / 2;
    private float tickLength = dpToPx(6);
    private float majorTickLength = tickLength * 1.5f;
    private int tickCount = 21;
    /**
     * Radius of the tick centerline, computed in drawTickMarks; it stays 0 until that method has
     * run once.
     */
    private float ringRadius;
    private float ringPadding = dpToPx(6f);

    private int minorTickColor = Color.parseColor("#444444");
    private int majorTickColor = Color.parseColor("#CACACA");
    private Paint tickPaint = new Paint();

    private float tickRadius;
    private Paint labelPaint = new Paint();
    private float labelMargin = dpToPx(6f);

    private Paint pointPaint = new Paint();
    private float pointRadius = dpToPx(4);
    private float pointOuterRadius = pointRadius + dpToPx(1.5f);

    private Paint needlePaint = new Paint();
    private float needleWidth = dpToPx(1.5f);
    private float needleLength;

    private Paint progressPaint = new Paint();

    private Paint valuePaint = new Paint();
    private float textMargin = dpToPx(8f);
    private float textSize = spToPx(30f);

    /**
     * Needle and wedge angle in degrees: 0 at the left end, 180 at the right end, for progress
     * 0..maxProgress.
     */
    private float sweepAngle = 0f;
    /**
     * Gap from the view's left and top edges to the dial's outer extent; adding radius to it gives
     * the center coordinate.
     */
    private float offset = dpToPx(0f);
    private float maxProgress = 100;

    public DashBoard(Context context) {
        this(context, null);
    }

    public DashBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DashBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (withTickMark) {
            measureWithTicks(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureSimple(widthMeasureSpec, heightMeasureSpec);
        }
        // Refreshed here as well as in onSizeChanged, because a new offset (for example from a
        // typeface change) alters radius without changing the view size.
        needleLength = radius * 0.7f;
    }

    private void measureSimple(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;

        if (withTickMark) {
            offset = halfRingSize + ringPadding + tickLength + labelMargin + textHeight;
        } else {
            // Without ticks, only half the ring stroke extends beyond radius.
            offset = halfRingSize;
        }
        // Leaves 1dp of slack and fits the dial to the width. For example, width 300px at density
        // 2 gives (300 - 2) / 2 - offset = 149 - offset.
        radius = (getMeasuredWidth() - dpToPx(1)) / 2f - offset;

        valuePaint.getTextBounds("0%", 0, "0%".length(), textBounds);
        // The height covers the upper half (radius + offset), then the hub, the margin and one
        // line of value text measured on "0%", so the percentage drawn below the center fits.
        setMeasuredDimension(
                getMeasuredWidth(),
                (int)(radius + offset + pointOuterRadius + textMargin + textBounds.height() + dpToPx(1))
        );
    }

    private void measureWithTicks(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;

        // Horizontal room at each end: half the stroke, the padding, the tick, the label gap and
        // the width of "100%". The end labels sit beside the ring at center height, so their width
        // is what counts here.
        offset = halfRingSize + ringPadding + tickLength + labelMargin + labelPaint.measureText("100%");
        radius = (getMeasuredWidth() - dpToPx(1)) / 2f - offset;

        valuePaint.getTextBounds("0%", 0, "0%".length(), textBounds);
        setMeasuredDimension(
                getMeasuredWidth(),
                (int)(radius + offset + pointOuterRadius + textMargin + textBounds.height() + dpToPx(1))

        );

        float labelPaintSizeAdj = labelPaint.measureText("100%") - labelPaint.measureText("0");
        // Applied after the height is set, so the height keeps the full offset. Moving the center
        // up and left by half the width difference between "100%" and "0" trims the unused space
        // beside the narrow left label.
        offset -= labelPaintSizeAdj/2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 70% of radius, refreshed on every measure and when the view size changes.
        needleLength = radius * 0.7f;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The call order sets the layering: ring first, then ticks and labels, then the needle,
        // then the translucent wedge over the needle, with the text last.
        drawColorBand(canvas);
        if (withTickMark) {
            drawTickMarks(canvas);
            drawTickLabels(canvas);
        }
        drawNeedle(canvas);
        drawProgressArc(canvas);
        drawValue(canvas);
    }

    private void drawValue(Canvas canvas) {
        // Ratio times 100, rounded half up to a whole number; for example, progress 42.7 gives
        // "43%".
        String progressStr = new BigDecimal((double) (progress / maxProgress) * 100).setScale(
                0,
                BigDecimal.ROUND_HALF_UP).toString() + "%";
        float w = valuePaint.measureText(progressStr);
        valuePaint.getFontMetrics();

        canvas.save();
        canvas.translate(radius + offset, radius + offset);
        valuePaint.getTextBounds(progressStr, 0, progressStr.length(), textBounds);
        // The baseline sits below the center by the text height plus the hub radius and margin,
        // which matches the height reserved in measure; -w/2 centers the text horizontally.
        canvas.drawText(progressStr, -w / 2, textBounds.height() + pointOuterRadius + textMargin, valuePaint);
        canvas.restore();
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.save();
        canvas.translate(radius + offset, radius + offset);

        // With ticks, the wedge reaches the middle of the major ticks; without them, it stops at
        // the band's stroke centerline.
        float arcRadius = withTickMark ? (ringRadius + majorTickLength/2f) : radius;
        arcRect.set(-arcRadius, -arcRadius, arcRadius, arcRadius);

        float ratio = progress / maxProgress;
        int colorWithAlpha;
        // This alpha byte is prefixed to the RGB hex to form #AARRGGBB, so the wedge is fainter
        // when ticks are shown.
        String alpha = withTickMark ? "20" : "60";
        // The color follows the band the ratio falls in, using the same 0.3 and 0.6 split as the
        // ring; a ratio below 0 or above 1 reaches the last branch.
        if (ratio >= 0 && ratio < 0.3) {
            colorWithAlpha = Color.parseColor(String.format("#%s6dc39a", alpha));
        } else if (ratio >= 0.3 && ratio < 0.6) {
            colorWithAlpha = Color.parseColor(String.format("#%sf19e1b", alpha));
        } else if (ratio >= 0.6 && ratio <= 1) {
            colorWithAlpha = Color.parseColor(String.format("#%sdc731e", alpha));
        } else {
            colorWithAlpha = Color.parseColor(String.format("#%sffffff", alpha));
        }
        // SweepGradient positions are fractions of a turn clockwise from +x, so 0.5 is the left
        // end. The fill fades from transparent there to the color at the needle angle. For
        // example, ratio 0.4 ends at 0.7, which is 252° or -108°, exactly where a 72° sweep from
        // -180 stops.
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
        // The stroke width is applied on every draw, so setNeedleWidth takes effect at the next
        // redraw.
        needlePaint.setStrokeWidth(needleWidth);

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
        // The line runs along +x, so rotating by 180 + sweepAngle points it left at progress 0,
        // straight up at 50 and right at 100.
        canvas.rotate(180+sweepAngle);
        canvas.drawLine(0, 0, needleLength, 0, needlePaint);
        canvas.restore();
    }

    private void drawTickLabels(Canvas canvas) {
        canvas.save();
        canvas.translate(radius + offset, radius + offset);

        // Label anchors sit a margin outside the outer edge of the major ticks.
        tickRadius = ringRadius + majorTickLength/2 + labelMargin;
        // With 21 ticks the step is exactly 9°, so index 10 lands on 90 and index 20 lands on 180.
        float step = 180f / (tickCount - 1);
        for (int i = 0; i < tickCount; i++) {
            float angle = i * step;
            String label;
            // Labeled indices come from truncating tickCount times a fraction. With 21 ticks they
            // are 0, 3, 6, 9, 12, 16 and 20, where 6 and 12 match the major ticks. The other
            // indices get a blank label and keep the previous color.
            if (i == 0) {
                label = "0";
                labelPaint.setColor(Color.parseColor("#9A9B9F"));
            } else if (i == (int)(tickCount * 0.15)) {
                label = TypefaceApplier.convertText(getContext(), "平淡");
                labelPaint.setColor(Color.parseColor("#E5E9F2"));
            } else if (i == (int)(tickCount * 0.3)) {
                label = "30%";
                labelPaint.setColor(Color.parseColor("#9A9B9F"));
            } else if (i == (int)(tickCount * 0.45)) {
                label = TypefaceApplier.convertText(getContext(),"有机会");
                labelPaint.setColor(Color.parseColor("#E5E9F2"));
            } else if (i == (int)(tickCount * 0.60)) {
                label = "60%";
                labelPaint.setColor(Color.parseColor("#9A9B9F"));
            } else if (i == (int)(tickCount * 0.80)) {
                label = TypefaceApplier.convertText(getContext(), "火热");
                labelPaint.setColor(Color.parseColor("#E5E9F2"));
            } else if (i == tickCount -1) {
                label = "100%";
                labelPaint.setColor(Color.parseColor("#9A9B9F"));
            } else {
                label = " ";
            }

            float offsetX = 0;
            float offsetY = 0;
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            float w = labelPaint.measureText(label);
            float h = fm.descent - fm.ascent;
            float descent = fm.descent;
            // Left of the top, text is right-aligned to the anchor and shifted right in proportion
            // to the angle, so it slides toward centered. For example, at 54° the shift is 0.3w.
            // Right of the top this is mirrored, and at 90° the text is simply centered.
            if (angle < 90) {
                offsetX = w / 2 * (angle / 90);
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            } else if (angle > 90) {
                offsetX = -w / 2 * (1 - (angle - 90) / 90);
                labelPaint.setTextAlign(Paint.Align.LEFT);
            } else if(angle == 90) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
            }

            // Only the two end labels, which sit level with the center, get their baseline lowered
            // by half the text height minus the descent, which centers them vertically on that
            // line.
            if (angle == 0) {
                offsetY = (h / 2 - descent) * (1 - (angle / 90));
            } else if(angle == 180) {
                offsetY = (h / 2 - descent) * ((angle - 90) / 90);
            }

            // Angles run from the left end clockwise over the top, hence x = -r·cos and y =
            // -r·sin; both are truncated to whole pixels before the offsets are added.
            canvas.drawText(label,
                    -(int)(tickRadius * Math.cos(Math.toRadians(angle))) + offsetX,
                    -(int)(tickRadius * Math.sin(Math.toRadians(angle))) + offsetY,
                    labelPaint);
        }

        canvas.restore();
    }

    private void drawTickMarks(Canvas canvas) {
        canvas.save();
        canvas.translate(radius + offset, radius + offset);

        // The tick stroke is centered here, which puts the inner end of a minor tick ringPadding
        // outside the band's outer edge.
        ringRadius = radius + halfRingSize + ringPadding + tickLength/2;
        arcRect.set(-ringRadius, -ringRadius, ringRadius, ringRadius);
        float startAngle = -180;
        // A 179.7° span over 20 steps gives 8.985°, so the last 0.3° tick ends exactly at 0°.
        float sweep = 179.7f;
        float angle = sweep / (tickCount - 1);
        for (int i = 0; i < tickCount; i++) {
            // With 21 ticks these are indices 6 and 12, at about 54° and 108°, which are the 30%
            // and 60% boundaries of the ring.
            if (i == (int)(tickCount * 0.3) || i == (int)(tickCount * 0.6)) {
                tickPaint.setStrokeWidth(majorTickLength);
                tickPaint.setColor(majorTickColor);
            } else {
                tickPaint.setStrokeWidth(tickLength);
                tickPaint.setColor(minorTickColor);
            }

            // The stroke width is the tick length, so a 0.3° arc draws as a short radial dash.
            canvas.drawArc(arcRect, startAngle + (i * angle), 0.3f, false, tickPaint);
        }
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
        // The three arcs all end at 0° and start at -180, -126 and -72, and each one paints over
        // the previous. The visible segments therefore cover 54°, 72° and 72°, or 0–30%, 30–70%
        // and 70–100% of the sweep.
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

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes not set in XML fall back to the same defaults as the field initializers.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DashBoard);
        withTickMark = array.getBoolean(R.styleable.DashBoard_db_with_tick_mark, true);
        ringSize = array.getDimension(R.styleable.DashBoard_db_ring_size, dpToPx(10));
        pointRadius = array.getDimension(R.styleable.DashBoard_db_point_radius, dpToPx(4));
        needleWidth = array.getDimension(R.styleable.DashBoard_db_needle_width, dpToPx(1.5f));
        textMargin = array.getDimension(R.styleable.DashBoard_db_text_margin, dpToPx(8f));
        textSize = array.getDimension(R.styleable.DashBoard_db_text_size, dpToPx(30));
        array.recycle();

        // The field initializers ran before the attributes were read, so values derived from them
        // must be recomputed here.
        halfRingSize = ringSize / 2;
        pointOuterRadius = pointRadius + dpToPx(1.5f);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);

        labelPaint.setAntiAlias(true);

        // The label size is fixed at 10sp and is not read from attributes.
        labelPaint.setTextSize(spToPx(10));

        pointPaint.setAntiAlias(true);

        needlePaint.setAntiAlias(true);
        needlePaint.setStyle(Paint.Style.FILL);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(Color.parseColor("#A5A5AB"));

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.parseColor("#E5E9F2"));
        valuePaint.setTextSize(textSize);
    }

    public void setProgress(float progress) {
        this.progress = progress;

        // For example, 30 gives 54°, the end of the first ring segment. Nothing clamps the result:
        // 120 gives 216°, which turns the needle past the right end.
        sweepAngle = progress / maxProgress * 180f;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    private static int dpToPx(float dp) {
        // Rounds to the nearest whole pixel using the system display density; for example, 1.5dp
        // at density 2.75 gives (int) 4.625 = 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public void setWithTickMark(boolean withTickMark) {
        this.withTickMark = withTickMark;
        // The two layouts use different offsets and therefore different radii, so a new measure is
        // needed.
        this.requestLayout();
        this.invalidate();
    }

    public void setRingSize(float ringSize) {
        this.ringSize = ringSize;
        // Both offset and radius depend on half the stroke, so a new measure is needed.
        halfRingSize = this.ringSize / 2;
        this.requestLayout();
    }

    public void setPointRadius(float pointRadius) {
        this.pointRadius = pointRadius;
        pointOuterRadius = this.pointRadius + dpToPx(1.5f);
        this.requestLayout();
    }

    public void setNeedleWidth(float needleWidth) {
        this.needleWidth = needleWidth;
        // Only the next draw uses the width; the view is remeasured even so.
        this.requestLayout();
    }

    public void setTextMargin(float textMargin) {
        this.textMargin = textMargin;
        this.requestLayout();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        valuePaint.setTextSize(this.textSize);
        // The measured height includes the value text bounds, so a new size changes the layout.
        this.requestLayout();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // In the tick layout, label widths feed the offset and value text bounds feed the height,
        // so the view is remeasured.
        labelPaint.setTypeface(typeface);
        valuePaint.setTypeface(typeface);
        this.requestLayout();
    }
}
