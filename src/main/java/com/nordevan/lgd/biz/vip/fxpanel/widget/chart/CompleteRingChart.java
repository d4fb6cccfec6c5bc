/*
 * Custom Android view that shows two stacked rounded info panels on the left (red on top, green
 * below) and a two-colour ring on the right, joined by connector lines. onSizeChanged sizes the
 * ring from the smaller view dimension, and onDraw paints background panels, panel texts, the ring
 * with centred text, then the connector lines. The red arc's sweep comes from progress/max, and
 * the green arc fills the whole circle under it. Each setter stores its value and calls
 * invalidate, so the next onDraw picks it up. When touchable is set, dragging around the view
 * rotates the red arc's start angle.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.support.util.NumberUtils;

import uk.co.chrisjenx.calligraphy.HasTypeface;
import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class CompleteRingChart extends View implements HasTypeface {

    private static final String TAG = "CompleteRingChart";

    private final int startAngle = -90;
    /**
     * Offset added to the red arc's start angle and changed by touch drags. With the initial -90
     * the arc starts at rotation - 90 = -180, which is 9 o'clock in Android's clockwise angle
     * system.
     */
    private int rotation;
    private float centerX;
    private float centerY;
    private float ringDiameter;
    private float ringRadius;
    private float textHeight;
    private float secondLineY;
    private float blockHeight;

    private CharSequence text;
    private int textColor;

    private float progress;
    private float max;
    private float strokeWidth;
    private float strokeHalf;
    private Paint ringPaint;
    private TextPaint textPaint;
    private Paint barPaint;
    private Paint linePaint;
    private Paint markerPaint;
    private Paint guidePaint;

    private boolean touchable;
    /**
     * Angle from getAngle for the previous touch event; each MOVE adds only the difference since
     * this value.
     */
    private double lastAngle;
    /**
     * Shared scratch rectangle reused by several draw methods; each one sets it before drawing, so
     * no method may rely on values left by another.
     */
    private RectF bounds;
    private Rect textBounds;
    private int redColor;
    private int greenColor;
    private float gap;
    private float barWidth;
    private float barHeight;
    private float markerSize;
    private float padding;
    private float largeTextSize;
    private float smallTextSize;

    private ChartBean redBean;
    private ChartBean greenBean;

    /**
     * Text for one info panel. The fields are drawn as they are, except orderCount, which is also
     * parsed as a number to choose its format.
     */
    public static class ChartBean {
        public String label = "0";
        public String unit = "";
        public String orderCount = "";
        public String averagePrice = "";
    }

    public CompleteRingChart(Context context) {
        this(context, null);
    }

    public CompleteRingChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteRingChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint = new Paint();
        textPaint = new TextPaint();
        bounds = new RectF();
        textBounds = new Rect();
        redColor = Color.parseColor("#c4443d");
        greenColor = Color.parseColor("#1aa395");
        strokeWidth = dpToPx(12);
        strokeHalf = strokeWidth / 2;
        rotation = -90;
        text = "";
        textColor = Color.parseColor("#FFFFFF");
        progress = 50;
        max = 100;
        barPaint = new Paint();
        barWidth = dpToPx(150);
        barHeight = dpToPx(80);
        gap = dpToPx(20);
        linePaint = new Paint();
        markerSize = dpToPx(10);
        markerPaint = new Paint();
        guidePaint = new Paint();
        padding = dpToPx(8);
        largeTextSize = spToPx(21);
        smallTextSize = spToPx(12);

        redBean = new ChartBean();
        greenBean = new ChartBean();

        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the parent's measure spec, but height is always two panels plus the gap
        // between them, e.g. 80 + 80 + 20 = 180 dp.
        setMeasuredDimension(getMeasuredWidth(), (int) (barHeight * 2 + gap));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > h) {
            ringDiameter = h;
        } else {
            ringDiameter = w;
        }
        // The ring takes 80% of the smaller side, e.g. w=400, h=180 gives a diameter of 144 and a
        // radius of 72.
        ringDiameter = ringDiameter * 0.8f;
        ringRadius = ringDiameter / 2;

        // These centre values are the middle of the whole view and are used only by getAngle; the
        // drawing code puts the ring centre at getWidth() - ringRadius instead.
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: panels first so texts sit on them, and connector lines last so they are
        // drawn over the panels and the ring.
        super.onDraw(canvas);

        drawBackground(canvas);

        drawInfoTexts(canvas);

        drawRing(canvas);

        drawConnectorLines(canvas);

    }


    private void drawBackground(Canvas canvas) {
        canvas.save();
        barPaint.setColor(Color.parseColor("#3e282b"));
        bounds.set(0, 0, barWidth, barHeight);
        canvas.drawRoundRect(bounds, dpToPx(4), dpToPx(4), barPaint);
        canvas.restore();

        canvas.save();
        // The translate moves the second panel down by one panel height plus the gap; restore
        // undoes it so later drawing uses the view origin.
        canvas.translate(0, barHeight + gap);
        barPaint.setColor(Color.parseColor("#1c393c"));
        bounds.set(0, 0, barWidth, barHeight);
        canvas.drawRoundRect(bounds, dpToPx(4), dpToPx(4), barPaint);
        canvas.restore();
    }

    private void drawInfoTexts(Canvas canvas) {
        //line 1
        textPaint.setTextSize(largeTextSize);
        // The glyph height of "0" at the large size is the height of the first text line, not the
        // full ascent.
        textPaint.getTextBounds("0", 0, 1, textBounds);
        textHeight = textBounds.height();

        //line 2
        textPaint.setTextSize(smallTextSize);
        // Baseline of the second line: the first line's height, plus the small font's ascent
        // (negated because ascent is negative), plus padding. blockHeight adds one more small line
        // and padding, giving the third baseline and the block's total height.
        secondLineY = textHeight + -textPaint.getFontMetrics().ascent + padding;

        textPaint.setTextSize(smallTextSize);
        blockHeight = secondLineY + -textPaint.getFontMetrics().ascent + padding;

        // Centres the three-line block vertically inside a panel; if the block is taller than
        // barHeight, the offset is negative and the text starts above the panel.
        float offsetY = (barHeight - blockHeight) / 2.0f;


        float markerX = dpToPx(10);
        // Centres the marker square on the first text line.
        float markerY = offsetY + (textHeight - markerSize) / 2;
        markerPaint.setColor(redColor);
        bounds.set(markerX, markerY, markerX + markerSize, markerY + markerSize);
        canvas.drawRoundRect(bounds, dpToPx(2), dpToPx(2), markerPaint);

        float textX = markerX + dpToPx(6);

        String redLabel = redBean.label;
        textPaint.setColor(Color.parseColor("#D7DCE6"));
        textPaint.setTextSize(largeTextSize);
        canvas.drawText(redLabel, textX + markerSize, offsetY + textHeight, textPaint);


        // Measured while the large size is still set, so the unit starts right after the large
        // label.
        float w2 = textPaint.measureText(redLabel);
        String redUnit = TypefaceApplier.convertText(getContext(), redBean.unit);
        textPaint.setColor(Color.parseColor("#AAAFC8"));
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(redUnit, markerSize + w2 + textX, offsetY + textHeight - dpToPx(1), textPaint);

        double oc = NumberUtils.toDouble(redBean.orderCount);
        // Counts of 10000 or more are divided by 10000 and given a different suffix, e.g. "25000"
        // becomes 2.5 before NumberUtils.round(…, 2). Smaller counts are shown as the original
        // string.
        String redCount = oc >= 10000 ? TypefaceApplier.convertText(getContext(), NumberUtils.round(oc / 10000, 2) + "万手单") : TypefaceApplier.convertText(getContext(), (redBean.orderCount + "手单"));
        textPaint.setColor(Color.parseColor("#AAAFC8"));
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(redCount, textX + markerSize, offsetY + secondLineY, textPaint);

        String average = TypefaceApplier.convertText(getContext(), "均价" + redBean.averagePrice);
        textPaint.setColor(Color.parseColor("#AAAFC8"));
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(average, textX + markerSize, offsetY + blockHeight, textPaint);


        float markerX2 = dpToPx(10);
        // The green block reuses the red layout, shifted down by exactly one panel plus the gap,
        // matching the translate in drawBackground.
        float markerY2 = markerY + (barHeight + gap);
        markerPaint.setColor(greenColor);
        bounds.set(markerX2, markerY2, markerX2 + markerSize, markerY2 + markerSize);
        canvas.drawRoundRect(bounds, dpToPx(2), dpToPx(2), markerPaint);

        float textX2 = markerX2 + dpToPx(6);
        float offsetY2 = offsetY + (barHeight + gap);

        String greenLabel = greenBean.label;
        textPaint.setColor(Color.parseColor("#D7DCE6"));
        textPaint.setTextSize(largeTextSize);
        canvas.drawText(greenLabel, textX2 + markerSize, textHeight + offsetY2, textPaint);

        float w1 = textPaint.measureText(greenLabel);

        String greenUnit = TypefaceApplier.convertText(getContext(), greenBean.unit);
        textPaint.setColor(Color.parseColor("#AAAFC8"));
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(greenUnit, markerSize + w1 + textX2, textHeight + offsetY2 - dpToPx(1), textPaint);

        double oc1 = NumberUtils.toDouble(greenBean.orderCount);
        String greenCount = oc1 >= 10000 ? TypefaceApplier.convertText(getContext(), NumberUtils.round(oc1 / 10000, 2) + "万手单") : TypefaceApplier.convertText(getContext(), (greenBean.orderCount + "手单"));
        textPaint.setColor(Color.parseColor("#AAAFC8"));
        textPaint.setColor(Color.parseColor("#AAAFC8"));
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(greenCount, textX2 + markerSize, secondLineY + offsetY2, textPaint);

        String average1 = TypefaceApplier.convertText(getContext(), "均价" + greenBean.averagePrice);
        textPaint.setColor(Color.parseColor("#AAAFC8"));
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(average1, textX2 + markerSize, blockHeight + offsetY2, textPaint);

    }

    private void drawRing(Canvas canvas) {
        //draw ring
        canvas.save();
        // This local centre puts the ring flush against the right edge and hides the field of the
        // same name.
        float centerX = getWidth() - ringRadius;
        canvas.translate(centerX, getHeight() / 2f);
        // The bounds are inset by half the stroke width so the stroke's outer edge stays inside
        // ringDiameter.
        bounds.set(
                -ringRadius + strokeHalf,
                -ringRadius + strokeHalf,
                ringRadius - strokeHalf,
                ringRadius - strokeHalf
        );

        ringPaint.setColor(greenColor);
        // Full green circle as the base; the red arc drawn next covers part of it, so green shows
        // the remainder.
        canvas.drawArc(bounds, 270, 360, false, ringPaint);

        // E.g. progress 50 and max 100 give a 180° sweep: with the initial rotation, clockwise
        // from 9 o'clock over the top to 3 o'clock.
        float sweep = progress / max * 360f;

        ringPaint.setColor(redColor);
        canvas.drawArc(bounds, rotation - 90, sweep, false, ringPaint);


        canvas.restore();


        //draw text
        textPaint.setTextSize(spToPx(20));
        textPaint.setColor(textColor);
        // The layout is as wide as the whole view with centred alignment, so the x shift below
        // moves its centre line onto the ring centre.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        canvas.save();
        float x = centerX - getWidth() / 2f;
        float y = (getHeight() - staticLayout.getHeight()) / 2f;
        canvas.translate(x, y);
        staticLayout.draw(canvas);
        canvas.restore();


    }

    private void drawConnectorLines(Canvas canvas) {
        float redSweep = progress / max * 360f;

        float centerX = getWidth() - ringRadius;
        linePaint.setColor(redColor);

        // Horizontal run of the connector before it bends, set to 90% of the free space between
        // panel and ring, e.g. (400 - (150 + 144)) * 0.9 = 95.4.
        float xGap = (float) ((getWidth() - (barWidth + ringDiameter)) * 0.9);

        //红点
        float redHalf = redSweep / 2.0f;
        if (redHalf > 0) {
            // the line ends on the ring at no more than 30 degrees from the horizontal
            double redSC = redHalf > 30 ? 30 : redHalf;
            double redX = Math.cos(Math.toRadians(redSC)) * ringRadius;
            double redY = Math.sin(Math.toRadians(redSC)) * ringRadius;
            float ox = Math.abs((float) redX);
            float oy = Math.abs((float) redY);

            // Canvas y grows downward, so subtracting oy puts the red end point above the ring
            // centre. The start height of 40% of barHeight lies inside the top panel.
            float endY1 = getHeight() / 2.0f - oy;
            float endY2 = barHeight * 0.4f;
            canvas.drawLine(barWidth, endY2, barWidth + xGap, endY2, linePaint);
            canvas.drawLine(barWidth + xGap, endY2, centerX - ox, endY1, linePaint);


        }

        // Half of the green remainder, mirrored below the horizontal and clamped at 30° the same
        // way; at 100% progress it is 0 and no green line is drawn.
        float greenSweep = (360.0f - redSweep) / 2.0f;
        if (greenSweep > 30) {
            greenSweep = 30;
        }
        if (greenSweep > 0) {
            linePaint.setColor(greenColor);
            double greenX = Math.cos(-Math.toRadians(greenSweep)) * ringRadius;
            double greenY = Math.sin(-Math.toRadians(greenSweep)) * ringRadius;
            float gx = Math.abs((float) greenX);
            float gy = Math.abs((float) greenY);

            float endYG1 = getHeight() / 2.0f + gy;
            // Measured up from the bottom edge so the line starts inside the lower panel.
            float endYG2 = getHeight() - barHeight * 0.4f;
            canvas.drawLine(barWidth, endYG2, barWidth + xGap, endYG2, linePaint);
            canvas.drawLine(barWidth + xGap, endYG2, centerX - gx, endYG1, linePaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is off, events get the default View handling and the ring never rotates.
        if (!touchable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents (e.g. a scrolling container) from taking over the gesture while
                // the ring is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastAngle = getAngle(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                double angle = getAngle(event);
                // Adds only the change since the last event, truncated to whole degrees by the int
                // cast.
                rotation = (int) (rotation + (angle - lastAngle));
                invalidate();
                lastAngle = angle;
                break;
        }
        // All events are consumed when touchable, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    private double getAngle(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Uses the absolute slope so atan gives 0–90°, and the quadrant checks below turn it into
        // a full turn. E.g. a touch 10 px left of and 10 px above centre gives 45°.
        float tanX = Math.abs(y - centerY) / Math.abs(x - centerX);
        // The result grows clockwise from 9 o'clock: upper-left 0–90, upper-right 90–180,
        // lower-right 180–270, lower-left 270–360. Points on an axis match the first branch whose
        // <= or >= tests they pass.
        if (x <= centerX && y <= centerY) {
            return Math.toDegrees(Math.atan(tanX));
        } else if (x >= centerX && y <= centerY) {
            return (180 - Math.toDegrees(Math.atan(tanX)));
        } else if (x >= centerX && y >= centerY) {
            return (180 + Math.toDegrees(Math.atan(tanX)));
        } else if (x <= centerX && y >= centerY) {
            return (180 - Math.toDegrees(Math.atan(tanX)) + 180);
        } else {
            return 0;
        }
    }

    private void initPaints() {
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Round caps make the red arc's ends extend past its sweep angle by half the stroke width.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint.setAntiAlias(true);
        // This size and colour are overwritten on every draw, because drawInfoTexts and drawRing
        // each set their own size on the shared text paint.
        textPaint.setTextSize(spToPx(20));
        textPaint.setColor(textColor);

        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dpToPx(1));
        linePaint.setAntiAlias(true);

        markerPaint.setAntiAlias(true);
        guidePaint.setAntiAlias(true);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    public void setRedBean(ChartBean redBean) {
        this.redBean = redBean;
        invalidate();
    }

    public void setGreenBean(ChartBean greenBean) {
        this.greenBean = greenBean;
        invalidate();
    }

    private static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 12 dp at density 2.75
        // is 33.0 + 0.5 = 33. System metrics are used, not the view's context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // Called through the HasTypeface interface; the typeface applies to all text drawn with
        // textPaint, including the panel text and the ring's centre text.
        textPaint.setTypeface(typeface);
        invalidate();
    }
}
