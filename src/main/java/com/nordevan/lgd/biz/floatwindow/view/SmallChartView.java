/*
 * Draws a circular progress ring with a percentage label in its centre. setProgress sets the
 * number, the label and the target sweep, then either animates the sweep from 0 or jumps straight
 * to it. onDraw paints the label, a full grey background ring and a coloured arc from the top. The
 * value picks both the arc colour and the drawable shown in a GIF view taken from an inflated mark
 * layout. Ring size follows the measured view, and text size comes from styled attributes.
 */
package com.nordevan.lgd.biz.floatwindow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;

public class SmallChartView extends View {

    private boolean showAnimation;

    private FloatMarkView markView;

    private ImageViewGif gifView;

    // ribbon    color
    private int colorHigh;
    private int colorMid;
    private int colorLow;
    // layout    color
    private int bgColor;

    private Drawable drawableHigh; // 高值    背景图
    private Drawable drawableMid;  // 中值    背景图
    private Drawable drawableLow; // 低值    背景图
    private float textOffset = 0.f;

    /**
     * center value
     */
    private int value = 0;
    private String text = "0";

    private TextPaint textPaint;
    private int textSizePx;
    /** the start angle. */
    private float startAngle = 0f;

    /** the total sweep angle. */
    private float sweepAngle = 360f;

    /** the animated sweep. */
    private float animatedSweep = 0f;

    /** the target sweep. */
    private float targetSweep = 0f;

    /** the animation duration. */
    private int animDuration = 2000;

    /** the running sweep animator. */
    private ValueAnimator sweepAnimator;

    /** the center x. */
    private float centerX;

    /** the center y. */
    private float centerY;

    /** the ribbon width. */
    private float ribbonWidth = dpToPx(8);

    /** The radius. */
    private int radius = dpToPx(60);

    private boolean firstFrame = true;
    /** The label. */
    private CharSequence centerText = "";

    Paint bgPaint;

    Paint fgPaint;

    public SmallChartView(Context context) {
        this(context, null);
    }

    public SmallChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint = new Paint();
        fgPaint = new Paint();
        colorHigh = Color.parseColor("#FE5E57");
        colorMid = Color.parseColor("#F88012");
        colorLow = Color.parseColor("#53DEBA");
        bgColor = Color.parseColor("#474747");
        // All three value bands load the same drawable; drawForeground still swaps among them by
        // value.
        drawableHigh = ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_org);
        drawableMid = ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_org);
        drawableLow = ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_org);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textSizePx = spToPx(10);

        initViews();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallChartView, defStyleAttr, 0);

        // These attribute defaults can differ from the field initialisers, for example 40 dp
        // instead of 60 dp. onMeasure later overwrites radius from the view size anyway.
        radius = ta.getDimensionPixelSize(R.styleable.SmallChartView_biz_radius, dpToPx(40));
        ribbonWidth = ta.getDimensionPixelSize(R.styleable.SmallChartView_biz_ribbonWidth, dpToPx(8));
        textSizePx = ta.getDimensionPixelSize(R.styleable.SmallChartView_biz_text_size, spToPx(8));

        ta.recycle();
    }

    private void initViews() {
        markView = new FloatMarkView(getContext(), R.layout.biz_layout_fw_bg);
        gifView = ((ImageViewGif) markView.findViewById(R.id.img));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstFrame = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        firstFrame = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // radius is the smaller half-size, so for 120x80 px it is 40 and the ring fits the
        // shorter side.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        radius = (int)Math.min(centerX, centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCenterText(canvas,centerX,centerY);
        // The rect is inset by the ribbon width. For a 120x80 view with radius 40 and ribbon 8, it
        // spans 28..92 by 8..72, so the stroke (4 px each side of a radius-32 path) stays 4 px
        // inside the edge.
        RectF rect = new RectF(centerX - radius + ribbonWidth, centerY - radius + ribbonWidth, centerX + radius - ribbonWidth, centerY + radius - ribbonWidth);
        drawBackground(canvas, rect);
        drawForeground(canvas, rect);
    }

    /**
     * Null becomes an empty label. Otherwise the text gets a trailing percent sign, so "42" shows
     * as "42%".
     */
    public void setCenterText(String text){
        if (null == text){
            centerText = "";
        }else {
            centerText = buildCenterSpan(text);
        }
    }

    private SpannableString buildCenterSpan(String text) {
        SpannableString spannableString = new SpannableString(text + "%");
        // Only the digits are doubled in size; the appended "%" keeps the paint's base size.
        spannableString.setSpan(new RelativeSizeSpan(2f), 0, text.length(), 0);
        return spannableString;
    }

    private void drawBackground(Canvas canvas, RectF rect){
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(ribbonWidth);

        // 整个背景圆环
        canvas.drawArc(rect, startAngle, sweepAngle, false, bgPaint);
    }
    private void drawForeground(Canvas canvas, RectF rect){

        fgPaint.setStrokeJoin(Paint.Join.ROUND);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setAntiAlias(true);
        fgPaint.setStrokeWidth(ribbonWidth);
        int color;

        // 按数值选择颜色和背景图
        if (value < 30){
            color = colorLow;
            gifView.setImageDrawable(drawableLow);
        }else if (value >= 30 && value <= 60){
            color = colorMid;
            gifView.setImageDrawable(drawableMid);
        }else {
            color = colorHigh;
            gifView.setImageDrawable(drawableHigh);
        }
        fgPaint.setColor(color);

        // 进度圆弧
        canvas.drawArc(rect, 270, animatedSweep, false, fgPaint);
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private void drawCenterText(Canvas canvas, float centerX, float centerY) {
        textPaint.setTextSize(textSizePx);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF);
        // The wrap width keeps the text inside the ring: with radius 40 and ribbon 8, it is
        // (40-8-10)*2 = 44 px. The translate below then centres the laid-out block on the view
        // centre.
        StaticLayout myStaticLayout = new StaticLayout(centerText, 0, centerText.length(), textPaint,(int)((radius-ribbonWidth-10)*2), Layout.Alignment.ALIGN_CENTER,1, 0, true);
        float height = myStaticLayout.getHeight();
        float width = myStaticLayout.getWidth();
        canvas.save();
        canvas.translate(centerX - width/2,centerY - height/2);
        myStaticLayout.draw(canvas);
        canvas.restore();
    }

    private int dpToPx(float dp){
        float scale=getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. At density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
        return (int) (dp * scale + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * 是否显示动画
     * @param show 是否显示
     */
    public void setShowAnimation(boolean show) {
        this.showAnimation =  show;
    }

    /**
     * Sets the progress.
     *
     * @param max the max
     * @param progress the progress
     */
    public void setProgress(int max, int progress) {
        setCenterText(progress + "");
        this.value = progress;
        this.text = progress + "";

        setTextSize(progress);
        // Progress above max is clamped before scaling. With max 100, progress 25 gives 90
        // degrees, and progress 150 gives a full 360.
        float width = (progress > max ? max : progress) / (float) max * sweepAngle;
        targetSweep = width;
        if (showAnimation) {

            animateTo(0, width, animDuration);
        }else if(FloatWindowManager.shouldShow){
            animateTo(0, width, animDuration);
        }else {

            // Without animation the arc jumps straight to the target, and a single invalidate
            // redraws it.
            animatedSweep = width;
            invalidate();
        }
    }

    private void animateTo(float from, float to, int duration) {
        // Cancelling the previous animator leaves only one animation writing animatedSweep when
        // setProgress is called again mid-run.
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        sweepAnimator = anim;
        anim.setDuration(duration);
        anim.setTarget(animatedSweep);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated sweep and requests a redraw, which onDraw
                // reads through drawForeground.
                animatedSweep = (float) animation.getAnimatedValue();
                invalidate();
                firstFrame = false;
                FloatWindowManager.shouldShow = false;
            }
        });
        anim.start();
    }

    public void setTextSize(int progress) {
        // Counts characters, so a minus sign counts too. For example, 42 has length 2 and gives 50
        // dp, while -12345 has length 6 and gives 40 dp.
        int length = String.valueOf(progress).length();

        if (length <=4) {
            textOffset = dpToPx(50);
        }else if (length>4&&length<=6){
            textOffset = dpToPx(40);
        }else if (length>6&&length<=8){
            textOffset = dpToPx(30);
        }else if (length > 8 ){
            textOffset = dpToPx(25);
        }

    }
}
