/*
 * Draws a circular progress ring centred in the view: a full track circle, a progress arc whose
 * sweep is progress/max of a full turn, and a centred block of text over both. onSizeChanged sizes
 * the ring to the shorter side and records the centre, which onDraw and the touch angle math rely
 * on, so those values hold only after the first layout. When touch is enabled, dragging around the
 * centre turns the arc's start angle by the change in finger angle between events, leaving the
 * sweep unchanged. Setters store the value and invalidate to redraw.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RingChart extends View {
    private static final String TAG = "RingChart";

    private Paint paint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private RectF arcRect = new RectF();

    private float size;
    private int progressColor = Color.parseColor("#c4443d");
    private int trackColor = Color.parseColor("#1aa395");
    private float strokeWidth = dpToPx(18f);
    private float progress;
    private float max;

    /**
     * Start angle of the progress arc in canvas degrees, where 0 points right and angles grow
     * clockwise; -90 starts the arc at the top.
     */
    private int rotateAngle = -90;
    private float radius;
    /**
     * Field initialisers run in source order, so this is derived from the strokeWidth set above.
     */
    private float halfStrokeWidth = strokeWidth / 2;

    private float centerX;
    private float centerY;

    private CharSequence text = "";
    private int textColor = Color.parseColor("#FFFFFF");

    private final int startAngle = -90;

    /**
     * Finger angle from the previous touch event, so each move rotates by the difference only.
     */
    private double lastAngle;

    private boolean touchEnabled;


    public RingChart(Context context) {
        this(context, null);
    }

    public RingChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These defaults give a half-filled ring until the setters are called.
        max = 100;
        progress = 50;
        initPaints();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring fits the shorter side: a 300x200 view gives size 200 and radius 100.
        if (w > h) {
            size = h;
        } else {
            size = w;
        }
        radius = size / 2;
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Insetting by half the stroke keeps the stroke, which is centred on the arc path, inside
        // the square; with radius 100 and stroke 36 the oval spans -82 to 82.
        arcRect.set(-radius + halfStrokeWidth, -radius + halfStrokeWidth, radius - halfStrokeWidth, radius - halfStrokeWidth);
        paint.setColor(trackColor);
        // startAngle + 360 is 270, the same direction as -90; with a 360 sweep the whole track
        // circle is drawn.
        canvas.drawArc(arcRect, startAngle + 360, 360, false, paint);
        // Progress 50 of max 100 gives 0.5 * 360 = 180 degrees; the value is not clamped, and a
        // sweep of 360 or more draws a full circle.
        float sweepAngle = progress / max * 360f;
        paint.setColor(progressColor);
        canvas.drawArc(arcRect, rotateAngle, sweepAngle, false, paint);
        canvas.restore();

        // The layout wraps the text to the full view width and centres each line horizontally; it
        // is rebuilt on every draw, so a new text shows without extra state.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        // Shifting by half the free height centres the text block vertically: a 200 px view with
        // 48 px of text moves it down 76 px.
        canvas.translate(0,(getHeight() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action while touch is enabled keeps the view receiving the rest
        // of the gesture.
        if (!touchEnabled) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors such as scroll containers from intercepting the drag; it is
                // released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastAngle = getTouchAngle(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                double touchAngle = getTouchAngle(event);
                // Moving from the top (90) to the right edge (180) adds 90, turning the arc start
                // a quarter turn clockwise; the sum is truncated to an int.
                double moveAngle = touchAngle - lastAngle;
                rotateAngle = (int) (rotateAngle + moveAngle);
                invalidate();
                lastAngle = touchAngle;
                break;
        }
        return true;
    }

    /**
     * Returns the finger's angle around the centre in degrees: 0 at the left, 90 at the top, 180
     * at the right and 270 at the bottom, so it grows clockwise like canvas angles. atan of
     * |dy|/|dx| gives 0 to 90, and each quadrant branch maps that into its quarter. Only
     * differences between calls are used, so where zero lies does not matter.
     */
    private double getTouchAngle(MotionEvent event) {
        float left = event.getX();
        float top = event.getY();
        // Directly above or below the centre dx is 0, the ratio is infinite and atan gives 90
        // degrees.
        float value = Math.abs(top - centerY) / Math.abs(left - centerX);
        double arc = Math.atan(value);
        double tempAngle = Math.toDegrees(arc);
        if (left <= centerX && top <= centerY) {
            //第三象限
            return tempAngle;
        } else if (left >= centerX && top <= centerY) {
            //第四象限
            return 180 - tempAngle;
        } else if (left >= centerX && top >= centerY) {
            //第一象限
            return 180 + tempAngle;
        } else if (left <= centerX && top >= centerY) {
            //第二象限
            return 180 - tempAngle + 180;
        }
        return 0;
    }

    private void initPaints() {
        paint.setAntiAlias(true);
        // Stroke style turns drawArc into a ring rather than a filled wedge; round caps round off
        // both ends of the progress arc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        // Text Paint
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(spToPx(20));
        textPaint.setColor(textColor);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    /**
     * Takes an angle measured from the top: 0 maps to -90, the canvas angle that points up.
     */
    public void setRotateAngle(int angle) {
        rotateAngle = angle - 90;
        invalidate();
    }

    public void setText(CharSequence charSequence) {
        this.text = charSequence;
        invalidate();
    }

    /**
     * Uses the system display density, not the view's context, and rounds half up: 18 dp at
     * density 2.75 is 49.5 + 0.5, truncated to 50.
     */
    private static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

}
